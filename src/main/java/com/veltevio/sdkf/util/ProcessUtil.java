/*
 * Compares the app's package name with the current process name.
 */
package com.veltevio.sdkf.util;

import android.app.Application;

public class ProcessUtil {
    /**
     * 进程名与包名相同即为主进程
     */
    public static boolean isMainProcess() {
        // Application.getProcessName exists only from API level 28.
        return AppContextHolder.getContext().getPackageName().equals(Application.getProcessName());
    }
}
