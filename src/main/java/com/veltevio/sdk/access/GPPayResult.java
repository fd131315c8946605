/*
 * Holds the error code given to IGPPayObsv after a purchase.
 */
package com.veltevio.sdk.access;

public class GPPayResult {
    public int mErrCode;
}
