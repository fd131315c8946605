/*
 * Opens the plugin's certification window for one request from a worker thread. It waits on the
 * owner's openCertQueue until slot 7 of pendingCounts is non-zero and the "openCertWindow"
 * interface exists, then initializes, consumes the count, calls through once and stops.
 */
package com.veltevio.sdkf.task;

import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdkf.api.DebugLog;
import com.veltevio.sdkf.plugin.PluginManager;

/**
 * 打开认证窗口线程
 */
class OpenCertWindowThread extends Thread {

    final SdkCore owner;
    final IGPOpenCertWindowObsv observer;

    OpenCertWindowThread(SdkCore core, IGPOpenCertWindowObsv observer) {
        this.owner = core;
        this.observer = observer;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            DebugLog.log("GPApi", "openCertWindow while");
            try {
                DebugLog.log("GPApi", "wait block");
                owner.openCertQueue.take();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A wake-up without a pending count or a loaded interface goes back to blocking, so
            // nothing is lost but nothing is retried until another element arrives.
            if (owner.pendingCounts[7] > 0 && PluginManager.getInstance().hasInterface("openCertWindow")) {
                owner.ensureInitialized();
                DebugLog.log("GPApi", "isOpenCertWindowReady");
                owner.pendingCounts[7]--;
                PluginManager.getInstance().getInterfaceApi("openCertWindow").openCertWindow(observer);
                break;
            }
        }
    }
}
