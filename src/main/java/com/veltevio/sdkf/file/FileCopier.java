/*
 * Delegates to the api FileUtils copy, which overwrites and swallows errors.
 */
package com.veltevio.sdkf.file;

import com.veltevio.sdkf.api.FileUtils;

public class FileCopier {
    public static void copyFile(String src, String dst) {
        FileUtils.copyFile(src, dst);
    }
}
