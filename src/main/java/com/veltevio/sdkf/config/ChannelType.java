/*
 * Lists three channel kinds; copyValues hands out a fresh copy of values().
 */
package com.veltevio.sdkf.config;

public enum ChannelType {
    NORMAL, PPTV, WDJ;

    public static ChannelType[] copyValues() {
        return values().clone();
    }
}
