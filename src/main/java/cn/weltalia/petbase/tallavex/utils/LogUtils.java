/*
 * Thin wrappers over android.util.Log that put a shared "PetBase" prefix and a space before every
 * caller's tag, so all of the app's logs share one tag prefix; each level has overloads with and
 * without a Throwable.
 */
package cn.weltalia.petbase.tallavex.utils;

public class LogUtils {
    private static String TAG = "PetBase";

    public static void e(String tag, String msg, Throwable thr) {
        // Example: tag "IAndroid" is logged under the tag "PetBase IAndroid".
        android.util.Log.e(TAG + " " + tag, msg, thr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(TAG + " " + tag, msg);
    }

    public static void d(String tag, String msg, Throwable thr) {
        android.util.Log.d(TAG + " " + tag, msg, thr);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(TAG + " " + tag, msg);
    }

    public static void i(String tag, String msg, Throwable thr) {
        android.util.Log.i(TAG + " " + tag, msg, thr);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(TAG + " " + tag, msg);
    }

    public static void w(String tag, String msg, Throwable thr) {
        android.util.Log.w(TAG + " " + tag, msg, thr);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(TAG + " " + tag, msg);
    }

    public static void w(String tag, Throwable thr) {
        // Logs only the throwable, with no message text.
        android.util.Log.w(TAG + " " + tag, thr);
    }
}
