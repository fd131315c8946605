/*
 * Holds the error code given to IGPUserObsv after login.
 */
package com.veltevio.sdk.access;

public class GPUserResult {
    public int mErrCode;
}
