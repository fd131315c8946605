/*
 * Answers plugin-state questions from PluginInfoStore records and the file system. A current or
 * last plugin counts as recorded only when both its version key and its path key are non-empty,
 * and a path is valid when it exists and opens as a zip.
 */
package com.veltevio.sdkf.check;

import android.text.TextUtils;

import com.veltevio.sdkf.api.PluginInfoStore;
import com.veltevio.sdkf.api.ZipExtractor;

import java.io.File;

/**
 * 插件记录与文件的校验
 */
public class PluginValidator {
    /**
     * Any non-empty stored new-version value counts as an update.
     */
    public static boolean isApkUpdated() {
        return !TextUtils.isEmpty(PluginInfoStore.get("PLUGIN_INFO_NEW_VERSION"));
    }

    public static boolean isPathValid(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists() && ZipExtractor.isValidZip(path);
    }

    public static boolean isCurrentValid() {
        return isRecorded("PLUGIN_INFO_CUR_VERSION", "PLUGIN_INFO_CUR_PATH");
    }

    public static boolean isLastValid() {
        return isRecorded("PLUGIN_INFO_LAST_VERSION", "PLUGIN_INFO_LAST_PATH");
    }

    /**
     * For example, version "1.2" with an empty path gives false.
     */
    private static boolean isRecorded(String versionKey, String pathKey) {
        return !TextUtils.isEmpty(PluginInfoStore.get(versionKey)) && !TextUtils.isEmpty(PluginInfoStore.get(pathKey));
    }
}
