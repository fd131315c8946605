/*
 * init has an empty body, so calling it has no effect.
 */
package com.veltevio.sdkf.monitor;

public class PluginMonitor {
    public static void init() {
    }
}
