/*
 * Forwards one login request, with its context and observer, to the plugin's login interface from
 * a worker thread. It blocks on the owner's login queue until slot 3 of the shared pendingCounts
 * array is non-zero and the plugin exposes "login".
 */
package com.veltevio.sdkf.task;

import android.content.Context;

import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdkf.api.DebugLog;
import com.veltevio.sdkf.plugin.PluginManager;

/**
 * 登陆相关的线程
 */
class LoginThread extends Thread {

    final SdkCore owner;
    final Context context;
    final IGPUserObsv observer;

    LoginThread(SdkCore core, Context context, IGPUserObsv observer) {
        this.owner = core;
        this.context = context;
        this.observer = observer;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            DebugLog.log("GPApi", "login while");
            try {
                DebugLog.log("GPApi", "wait block");
                owner.loginQueue.take();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Here the ready log comes before ensureInitialized, but as in the sibling threads,
            // initialization happens before the count is consumed and login is called.
            if (owner.pendingCounts[3] > 0 && PluginManager.getInstance().hasInterface("login")) {
                DebugLog.log("GPApi", "isLoginReady");
                owner.ensureInitialized();
                owner.pendingCounts[3]--;
                PluginManager.getInstance().getInterfaceApi("login").login(context, observer);
                break;
            }
        }
    }
}
