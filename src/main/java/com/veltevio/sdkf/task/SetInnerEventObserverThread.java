/*
 * Registers one inner-event observer with the plugin from a worker thread. It waits on the owner's
 * setObserverQueue until slot 5 of pendingCounts is non-zero and the "setSDKInnerEventObserver"
 * interface exists, then consumes the count and passes the observer on once.
 */
package com.veltevio.sdkf.task;

import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdkf.api.DebugLog;
import com.veltevio.sdkf.plugin.PluginManager;

/**
 * 设置InnerEventObserver
 */
class SetInnerEventObserverThread extends Thread {


    final SdkCore owner;
    final IGPSDKInnerEventObserver observer;

    SetInnerEventObserverThread(SdkCore core, IGPSDKInnerEventObserver observer) {
        this.owner = core;
        this.observer = observer;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            DebugLog.log("GPApi", "setSDKInnerEventObserver while");
            try {
                DebugLog.log("GPApi", "wait block");
                owner.setObserverQueue.take();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike most sibling threads, this one does not call ensureInitialized before
            // forwarding. A failed check just blocks for the next element.
            if (owner.pendingCounts[5] > 0 && PluginManager.getInstance().hasInterface("setSDKInnerEventObserver")) {
                DebugLog.log("GPApi", "setSDKInnerEventObserver ready");
                owner.pendingCounts[5]--;
                PluginManager.getInstance().getInterfaceApi("setSDKInnerEventObserver").setSDKInnerEventObserver(observer);
                break;
            }
        }
    }
}
