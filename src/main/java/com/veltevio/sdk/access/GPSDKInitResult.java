/*
 * Holds the init error code given to IGPSDKInitObsv.
 */
package com.veltevio.sdk.access;

public class GPSDKInitResult {
    public int mInitErrCode;
}
