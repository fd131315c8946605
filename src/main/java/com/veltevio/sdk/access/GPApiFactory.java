/*
 * Creates one IGPApi per process on first use, backed by GPApiEntry, and hands out that same
 * instance afterwards.
 */
package com.veltevio.sdk.access;

import android.app.Activity;

import com.veltevio.sdkf.api.GPApiEntry;

public class GPApiFactory {
    private static IGPApi api;

    /**
     * Synchronized so two first calls racing each other still create a single instance.
     */
    public static synchronized IGPApi getGPApi() {
        if (api == null) {
            api = new GPApiEntry();
        }
        return api;
    }

    /**
     * Invokes the callback at once on the caller's thread with the shared instance.
     */
    public static void getGPApiForMarshmellow(Activity activity, Callback callback) {
        callback.onCallBack(getGPApi());
    }
}
