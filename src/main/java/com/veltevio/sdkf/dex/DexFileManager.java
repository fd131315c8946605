/*
 * A single shared instance that marks every regular file directly inside PathConfig.dexDir
 * read-only. Subdirectories are not entered.
 */
package com.veltevio.sdkf.dex;

import com.veltevio.sdkf.config.PathConfig;

import java.io.File;

/**
 * Android 14起不能加载可写的dex文件: 解压出的dex设为只读
 */
public class DexFileManager {
    private static final DexFileManager instance = new DexFileManager();

    public static DexFileManager getInstance() {
        return instance;
    }

    public void prepare(File pluginFile) {
        // A missing directory makes listFiles return null, so nothing is changed.
        File[] files = new File(PathConfig.dexDir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.setReadOnly();
                }
            }
        }
    }
}
