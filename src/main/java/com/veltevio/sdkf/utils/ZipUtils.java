package com.veltevio.sdkf.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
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
            if (entry != null) {
                File target = new File(dir + entryName);
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                result.success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (deleteZip) {
            zip.delete();
        }
        return result;
    }
}
