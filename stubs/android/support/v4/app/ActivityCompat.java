/*
 * Stand-in for the Android support library's ActivityCompat, which no registry here serves:
 * only the call this project makes, handed on to the platform.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * Needs API 23, unlike the library.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
