package com.veltevio.sdkf.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast helper that can be called from any thread.
 */
public class NoticeUtils {
    /**
     * 在主线程弹出提示
     */
    public static void show(final String msg) {
        // A Handler on the main looper is created per call, so the toast is shown on the UI
        // thread; ContextHolder must already hold a context.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextHolder.get(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
