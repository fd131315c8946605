/*
 * Stores the application context of the given Context in AppContextHolder. The cast throws if that
 * context is not an Application.
 */
package com.veltevio.sdkf.core;

import android.app.Application;
import android.content.Context;

import com.veltevio.sdkf.util.AppContextHolder;

public class SdkEnvironment {
    public static void init(Context context) {
        AppContextHolder.init((Application) context.getApplicationContext());
    }
}
