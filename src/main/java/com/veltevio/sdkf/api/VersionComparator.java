/*
 * Delegates dotted version comparison to VersionUtil.compare.
 */
package com.veltevio.sdkf.api;

import com.veltevio.sdkf.util.VersionUtil;

public class VersionComparator {
    public static int compare(String a, String b) {
        return VersionUtil.compare(a, b);
    }
}
