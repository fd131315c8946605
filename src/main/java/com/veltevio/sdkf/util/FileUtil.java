/*
 * Deletes a file or directory tree through the api FileUtils.
 */
package com.veltevio.sdkf.util;

import com.veltevio.sdkf.api.FileUtils;

public class FileUtil {
    public static void delete(String path) {
        FileUtils.deletePath(path);
    }
}
