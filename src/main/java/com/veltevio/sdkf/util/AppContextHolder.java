/*
 * Keeps a single static Application that SDK code reads as its Context.
 */
package com.veltevio.sdkf.util;

import android.app.Application;
import android.content.Context;

/**
 * 持有应用的Context
 */
public class AppContextHolder {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        // Returns null until init runs; each later init replaces the stored value.
        return application;
    }
}
