/*
 * Obtains the process Application through reflection on ActivityThread.currentApplication and
 * stores it in AppContextHolder.
 */
package com.veltevio.sdkf.init;

import android.app.Application;

import com.veltevio.sdkf.util.AppContextHolder;

public class SdkBootstrap {
    /**
     * 取得当前进程的Application作为SDK的Context
     *
     * @return 是否取得
     */
    public static boolean bootstrap() {
        try {
            // This is a hidden platform method reached by reflection. It can return null before
            // the app is bound, which gives false; a reflection failure is printed and also gives
            // false.
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                AppContextHolder.init(app);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
