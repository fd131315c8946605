/*
 * Wraps single-entry zip extraction and checks whether a path opens as a zip archive.
 */
package com.veltevio.sdkf.api;

import com.veltevio.sdkf.utils.ZipUtils;

import java.io.File;
import java.util.zip.ZipFile;

public class ZipExtractor {
    public static ZipUtils.Result extract(File zip, String dir, String entryName, boolean deleteZip) {
        return ZipUtils.extract(zip, dir, entryName, deleteZip);
    }

    /**
     * Succeeds only if ZipFile can open the file's directory; entry contents are not read, and the
     * file is closed right away.
     */
    public static boolean isValidZip(String path) {
        try (ZipFile ignored = new ZipFile(path)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
