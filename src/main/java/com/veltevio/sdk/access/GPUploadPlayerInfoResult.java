/*
 * Holds the result code given to IGPUploadPlayerInfoObsv.
 */
package com.veltevio.sdk.access;

public class GPUploadPlayerInfoResult {
    public int mResultCode;
}
