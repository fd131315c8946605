/*
 * Certification status and age reported with a cert query result.
 */
package com.veltevio.sdk.access;

public class GPQueryCertInfo {
    public boolean mHasCertified;
    public int mAge;
}
