/*
 * Holds the result code given to IGPExitObsv when exit finishes.
 */
package com.veltevio.sdk.access;

public class GPExitResult {
    public int mResultCode;
}
