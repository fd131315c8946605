/*
 * Thin wrappers over android.util.Log that put a fixed app tag and a space before each caller's
 * tag, so all entries share one filterable prefix. Example: d("SdkUtils", msg) logs under the tag
 * "TallaVex SdkUtils". Each level has overloads with and without a Throwable.
 */
package tallavex.utils;

import android.util.Log;

public class LogUtils {
    private static String TAG = "TallaVex";

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(TAG + " " + tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG + " " + tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(TAG + " " + tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG + " " + tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(TAG + " " + tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG + " " + tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(TAG + " " + tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG + " " + tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        Log.w(TAG + " " + tag, tr);
    }
}
