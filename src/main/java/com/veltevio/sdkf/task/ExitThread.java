/*
 * Forwards one exit request to the plugin's exit interface from a worker thread once the plugin is
 * ready. Slot 1 of the owner's shared pendingCounts array marks the request as pending.
 */
package com.veltevio.sdkf.task;

import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdkf.api.DebugLog;
import com.veltevio.sdkf.plugin.PluginManager;

/**
 * 退出线程
 */
class ExitThread extends Thread {

    final SdkCore owner;
    final IGPExitObsv observer;

    ExitThread(SdkCore core, IGPExitObsv observer) {
        this.owner = core;
        this.observer = observer;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            DebugLog.log("GPApi", "exit while");
            try {
                DebugLog.log("GPApi", "wait block");
                owner.exitQueue.take();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each element taken from exitQueue is only a wake-up. The exit is sent when a count
            // is pending and the "exit" interface exists; otherwise the thread waits for the next
            // element.
            if (owner.pendingCounts[1] > 0 && PluginManager.getInstance().hasInterface("exit")) {
                owner.ensureInitialized();
                DebugLog.log("GPApi", "isExitReady");
                owner.pendingCounts[1]--;
                PluginManager.getInstance().getInterfaceApi("exit").exit(observer);
                break;
            }
        }
    }
}
