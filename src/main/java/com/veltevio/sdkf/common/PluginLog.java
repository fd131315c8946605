/*
 * Logs under the fixed tag PluginLog through LogUtil.
 */
package com.veltevio.sdkf.common;

import com.veltevio.sdkf.util.LogUtil;

public class PluginLog {
    public static void log(String msg) {
        LogUtil.log("PluginLog", msg);
    }
}
