/*
 * Error code for a cert query, passed alongside GPQueryCertInfo.
 */
package com.veltevio.sdk.access;

public class GPQueryCertResult {
    public int mErrCode;
}
