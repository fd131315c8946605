/*
 * Sends one certification-info query to the plugin's queryCertInfo interface from a worker thread.
 * It blocks on the owner's queryCertQueue until slot 6 of pendingCounts is non-zero and the
 * interface is loaded, then ensures initialization, consumes the count, forwards the observer once
 * and ends.
 */
package com.veltevio.sdkf.task;

import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdkf.api.DebugLog;
import com.veltevio.sdkf.plugin.PluginManager;

/**
 * 查询认证信息线程
 */
class QueryCertInfoThread extends Thread {

    final SdkCore owner;
    final IGPQueryCertInfoObsv observer;

    QueryCertInfoThread(SdkCore core, IGPQueryCertInfoObsv observer) {
        this.owner = core;
        this.observer = observer;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            DebugLog.log("GPApi", "queryCertInfo while");
            try {
                DebugLog.log("GPApi", "wait block");
                owner.queryCertQueue.take();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A wake-up that fails this check is ignored, and the thread blocks again on the same
            // queue.
            if (owner.pendingCounts[6] > 0 && PluginManager.getInstance().hasInterface("queryCertInfo")) {
                owner.ensureInitialized();
                DebugLog.log("GPApi", "isQueryCertInfoReady");
                owner.pendingCounts[6]--;
                PluginManager.getInstance().getInterfaceApi("queryCertInfo").queryCertInfo(observer);
                break;
            }
        }
    }
}
