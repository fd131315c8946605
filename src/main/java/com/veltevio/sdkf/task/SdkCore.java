/*
 * Holds one blocking queue per waiting API call kind (init, login, relogin, buy, exit, set
 * observer, cert query and open cert) plus an eight-slot counter array. All of them are
 * package-private, so only code in this package reaches them. Initialization and version lookups
 * go to GPApiEntry and PluginApiRouter.
 */
package com.veltevio.sdkf.task;

import com.veltevio.sdkf.api.GPApiEntry;
import com.veltevio.sdkf.api.PluginApiRouter;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 等待插件加载的线程所用的队列和计数
 */
public class SdkCore {
    /**
     * These LinkedBlockingQueues have no capacity bound, so put never waits, while take waits
     * until an item arrives.
     */
    final BlockingQueue<Integer> initQueue = new LinkedBlockingQueue<Integer>();
    final BlockingQueue<Integer> loginQueue = new LinkedBlockingQueue<Integer>();
    final BlockingQueue<Integer> reLoginQueue = new LinkedBlockingQueue<Integer>();
    final BlockingQueue<Integer> buyQueue = new LinkedBlockingQueue<Integer>();
    final BlockingQueue<Integer> exitQueue = new LinkedBlockingQueue<Integer>();
    final BlockingQueue<Integer> setObserverQueue = new LinkedBlockingQueue<Integer>();
    final BlockingQueue<Integer> queryCertQueue = new LinkedBlockingQueue<Integer>();
    final BlockingQueue<Integer> openCertQueue = new LinkedBlockingQueue<Integer>();
    /**
     * Has eight slots, matching the eight queues above; which slot belongs to which queue is not
     * set here.
     */
    final int[] pendingCounts = {0, 0, 0, 0, 0, 0, 0, 0};

    void ensureInitialized() {
        GPApiEntry.ensureInitialized();
    }

    String getVersion() {
        return PluginApiRouter.getInstance().getVersion();
    }
}
