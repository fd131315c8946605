/*
 * Forwards a tagged message to LogUtil.
 */
package com.veltevio.sdkf.utils;

import com.veltevio.sdkf.util.LogUtil;

public class SdkLogger {
    public static void log(String tag, String msg) {
        LogUtil.log(tag, msg);
    }
}
