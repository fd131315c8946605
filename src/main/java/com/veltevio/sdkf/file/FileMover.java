/*
 * Moves a file, creating the destination's parent directories first.
 */
package com.veltevio.sdkf.file;

import com.veltevio.sdkf.api.FileUtils;

import java.io.File;

public class FileMover {
    /**
     * 移动文件: 先重命名, 失败则复制后删除
     */
    public static void moveFile(File src, File dst) {
        dst.getParentFile().mkdirs();
        // renameTo returns false when, for example, the two paths are on different mounts; the
        // copy-then-delete path covers that case.
        if (!src.renameTo(dst)) {
            FileUtils.copyFile(src.getAbsolutePath(), dst.getAbsolutePath());
            src.delete();
        }
    }
}
