/*
 * Mutable payment request the game fills in before calling IGPApi.buy. checkIsValid requires a
 * non-empty item name, item ID and serial number plus a positive price and count; the other fields
 * are not checked.
 */
package com.veltevio.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * 游戏支付参数
 */
public class GPSDKGamePayment {
    public String mItemName;
    public String mPaymentDes;
    public float mItemPrice;
    public int mItemCount;
    public Activity mCurrentActivity;
    public String mSerialNumber;
    public String mItemId;
    public String mReserved;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public float mRate;

    /**
     * The context is not read. For example, price 6.0 with count 1 passes, while price 0 or an
     * empty serial number fails.
     */
    public boolean checkIsValid(Context context) {
        return !TextUtils.isEmpty(mItemName) && !TextUtils.isEmpty(mItemId) && !TextUtils.isEmpty(mSerialNumber)
                && mItemPrice > 0 && mItemCount > 0;
    }
}
