package com.veltevio.sdkf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/** The SDK answers from threads of its own: run the main looper until the answer is there. */
public class Waits {
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails after 20 s; each round idles the main looper, then sleeps 20 ms so the SDK's
        // threads can answer.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Checks once more at the deadline, so the failure names the timeout.
        assertTrue("timed out waiting for the SDK", condition.getAsBoolean());
    }

    /** How many times this line was logged under this tag. */
    public static long logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(msg)).count();
    }
}
