/*
 * Extracts one named entry from a zip to a file and reports success through Result. Failures are
 * printed and leave success false.
 */
package com.veltevio.sdkf.utils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    public static class Result {
        public boolean success;
    }

    /**
     * 从zip中解压出一个文件到 dir + entryName
     */
    public static Result extract(File zip, String dir, String entryName, boolean deleteZip) {
        Result result = new Result();
        try (ZipFile zipFile = new ZipFile(zip)) {
            ZipEntry entry = zipFile.getEntry(entryName);
            // When the entry is missing, success stays false and no file is written.
            if (entry != null) {
                // dir is concatenated with no separator, so it must end with "/": dir "/data/x/"
                // and entry "a/b.dex" give "/data/x/a/b.dex".
                File target = new File(dir + entryName);
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry)) {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                result.success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The zip is deleted whenever deleteZip is set, whether or not extraction succeeded.
        if (deleteZip) {
            zip.delete();
        }
        return result;
    }
}
