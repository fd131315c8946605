/*
 * Shows a long toast on the main thread through NoticeUtils.
 */
package com.veltevio.sdkf.api;

import com.veltevio.sdkf.utils.NoticeUtils;

public class UserMessenger {
    public static void showMessage(String msg) {
        NoticeUtils.show(msg);
    }
}
