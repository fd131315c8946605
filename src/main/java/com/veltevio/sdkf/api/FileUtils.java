/*
 * File helpers that print a stack trace on failure instead of throwing, so callers get no error
 * signal.
 */
package com.veltevio.sdkf.api;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {
    /**
     * 删除文件或目录, 路径不存在也可以
     */
    public static void deletePath(String path) {
        deleteFile(new File(path));
    }

    /**
     * Works depth-first, deleting children before their directory, because File.delete fails on a
     * non-empty directory. listFiles returns null for a plain file or a missing path, so those
     * fall straight through to delete.
     */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Overwrites any file at dst; the destination's parent directory must already exist.
     */
    public static void copyFile(String src, String dst) {
        try {
            Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On any failure, such as a missing file or an unknown charset name, this returns an empty
     * builder, which looks the same as reading an empty file.
     */
    public static StringBuilder readFile(String path, String charset) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(new String(Files.readAllBytes(new File(path).toPath()), Charset.forName(charset)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }
}
