/*
 * Hands one payment to the plugin's buy interface from a worker thread, waiting until the plugin
 * can take it. Each wake-up from the owner's buy queue rechecks slot 0 of the shared pendingCounts
 * array and the "buy" interface. Only when both are ready does it ensure the owner is initialized,
 * consume the count and call buy, and then it ends.
 */
package com.veltevio.sdkf.task;

import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdkf.api.DebugLog;
import com.veltevio.sdkf.plugin.PluginManager;

/**
 * 支付线程
 */
class BuyThread extends Thread {

    final SdkCore owner;
    final GPSDKGamePayment payment;
    final IGPPayObsv observer;

    BuyThread(SdkCore core, GPSDKGamePayment payment, IGPPayObsv observer) {
        this.owner = core;
        this.payment = payment;
        this.observer = observer;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            DebugLog.log("GPApi", "buy while");
            try {
                DebugLog.log("GPApi", "wait block");
                // A failed or interrupted take is only logged, and the readiness check below still
                // runs.
                owner.buyQueue.take();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If either check fails the loop blocks again, so this purchase waits for another
            // element on buyQueue.
            if (owner.pendingCounts[0] > 0 && PluginManager.getInstance().hasInterface("buy")) {
                owner.ensureInitialized();
                DebugLog.log("GPApi", "isBuyReady");
                owner.pendingCounts[0]--;
                PluginManager.getInstance().getInterfaceApi("buy").buy(payment, observer);
                break;
            }
        }
    }
}
