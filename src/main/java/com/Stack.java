/*
 * Reads the device ID from a TelephonyManager and turns any exception, including a null manager,
 * into a null result.
 */
package com;

import android.telephony.TelephonyManager;

public class Stack {
    /**
     * 设备号, 无法读取时为null
     */
    public static String getDeviceId(TelephonyManager tm) {
        try {
            return tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }
}
