/*
 * Triggers GPApiEntry.ensureInitialized whenever onApiCall is invoked.
 */
package com.veltevio.sdkf.hook;

import com.veltevio.sdkf.api.GPApiEntry;

public class ApiCallHook {
    public static void onApiCall() {
        GPApiEntry.ensureInitialized();
    }
}
