/*
 * Delegates delete and read calls to the api FileUtils and reads a whole stream into a String.
 */
package com.veltevio.sdkf.utils;

import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static void deleteDir(String path) {
        com.veltevio.sdkf.api.FileUtils.deletePath(path);
    }

    public static StringBuilder readFile(String path, String charset) {
        return com.veltevio.sdkf.api.FileUtils.readFile(path, charset);
    }

    public static String readStream(InputStream is, String charset) throws IOException {
        // The passed-in stream is closed when reading ends, whether or not it succeeded.
        try (InputStream in = is) {
            return new String(in.readAllBytes(), charset);
        }
    }
}
