/*
 * Returns the application Context from AppContextHolder, which is null before init.
 */
package com.veltevio.sdkf.utils;

import android.content.Context;

import com.veltevio.sdkf.util.AppContextHolder;

public class ContextHolder {
    public static Context get() {
        return AppContextHolder.getContext();
    }
}
