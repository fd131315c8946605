/*
 * Receives logout and account-switch events raised inside the SDK.
 */
package com.veltevio.sdk.access;

public interface IGPSDKInnerEventObserver {
    void onSdkLogout();

    void onSdkSwitchAccount();
}
