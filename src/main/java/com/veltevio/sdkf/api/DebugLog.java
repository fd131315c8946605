/*
 * Forwards a tagged message to LogUtil, whose flags decide whether it is written.
 */
package com.veltevio.sdkf.api;

import com.veltevio.sdkf.util.LogUtil;

public class DebugLog {
    public static void log(String tag, String msg) {
        LogUtil.log(tag, msg);
    }
}
