/*
 * Forwards one re-login request, with its context and observer, to the plugin's reLogin interface
 * from a worker thread. Slot 4 of the owner's shared pendingCounts array marks the request, and
 * the thread acts only once that slot is non-zero and "reLogin" exists.
 */
package com.veltevio.sdkf.task;

import android.content.Context;

import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdkf.api.DebugLog;
import com.veltevio.sdkf.plugin.PluginManager;

/**
 * 重新登陆相关线程
 */
class ReLoginThread extends Thread {

    final SdkCore owner;
    final Context context;
    final IGPUserObsv observer;

    ReLoginThread(SdkCore core, Context context, IGPUserObsv observer) {
        this.owner = core;
        this.context = context;
        this.observer = observer;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            DebugLog.log("GPApi", "relogin while");
            try {
                DebugLog.log("GPApi", "wait block");
                owner.reLoginQueue.take();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Initialization runs before the count is consumed, so the plugin is set up by the
            // time reLogin is called; afterwards the loop exits.
            if (owner.pendingCounts[4] > 0 && PluginManager.getInstance().hasInterface("reLogin")) {
                DebugLog.log("GPApi", "isreLoginReady");
                owner.ensureInitialized();
                owner.pendingCounts[4]--;
                PluginManager.getInstance().getInterfaceApi("reLogin").reLogin(context, observer);
                break;
            }
        }
    }
}
