/*
 * Writes debug-level logcat entries when logging is enabled, which is the default. When file
 * logging is also on, which it is not by default, each entry is appended to sdk.log in
 * PathConfig.logDir.
 */
package com.veltevio.sdkf.util;

import android.util.Log;

import com.veltevio.sdkf.config.PathConfig;

import java.io.File;
import java.io.FileWriter;

/**
 * 日志工具, 可同时写入日志文件
 */
public class LogUtil {
    private static boolean logEnabled = true;
    private static boolean logFileEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogFileEnabled(boolean enabled) {
        logFileEnabled = enabled;
    }

    public static void log(String tag, String msg) {
        // Turning logging off also stops file output, because this check comes first.
        if (!logEnabled) {
            return;
        }
        Log.d(tag, msg);
        if (logFileEnabled) {
            // The file is opened in append mode and closed on every call. Failures such as a
            // missing log directory are printed and do not stop the logcat output already written.
            try (FileWriter writer = new FileWriter(new File(PathConfig.logDir, "sdk.log"), true)) {
                writer.write(tag + ": " + msg + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
