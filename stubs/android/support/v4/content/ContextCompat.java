/*
 * Stand-in for the Android support library's ContextCompat, which no registry here serves:
 * only the call this project makes, handed on to the platform.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
