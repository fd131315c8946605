/*
 * Picks which plugin APK file to load and keeps the stored plugin records in step with that
 * choice. Three version/path pairs live in PluginInfoStore: new (a downloaded update), current
 * (the one in use) and last (the previous one). resolvePluginPath promotes new to current when an
 * update is ready and keeps current when it validates. Otherwise it falls back in turn to the SD
 * card backup, the last version and the APK bundled in assets. The static helpers read the bundled
 * plugin's version and build versioned file paths.
 */
package com.veltevio.sdkf.task;

import com.veltevio.sdkf.api.AssetExtractor;
import com.veltevio.sdkf.api.DebugLog;
import com.veltevio.sdkf.api.FileUtils;
import com.veltevio.sdkf.api.PluginInfoStore;
import com.veltevio.sdkf.api.UserMessenger;
import com.veltevio.sdkf.api.ZipExtractor;
import com.veltevio.sdkf.check.PluginValidator;
import com.veltevio.sdkf.config.PathConfig;
import com.veltevio.sdkf.file.FileCopier;
import com.veltevio.sdkf.file.FileMover;
import com.veltevio.sdkf.plugin.PluginConstants;

import java.io.File;

import org.json.JSONObject;

/**
 * 插件更新逻辑处理类
 */
public class PluginUpdater {

    /**
     * 确定要加载的插件路径 并更新配置
     * 1. 查看是否有已下载完成的新插件
     * 2. 有则使用新的插件, 之前使用的插件作为上次插件
     * 3. 没有则判断当前的插件是否可用,可用则加载当前的插件
     * 4. 当前的插件不可用则依次尝试从SD卡备份恢复、回滚到上个版本、使用assets里面的插件
     *
     * @return 要加载的插件路径
     */
    public String resolvePluginPath() {
        String pluginPath;
        DebugLog.log("GPSDK_PLUGIN_Update", "检测是否更新了APK" + PluginValidator.isApkUpdated() + ", " + PluginValidator.isPathValid(PluginInfoStore.get("PLUGIN_INFO_NEW_PATH")));
        // The update branch needs both isApkUpdated and a valid stored new path; anything else
        // goes to the validation of current.
        if (PluginValidator.isApkUpdated()
                && PluginValidator.isPathValid(PluginInfoStore.get("PLUGIN_INFO_NEW_PATH"))) {
            DebugLog.log("GPSDK_PLUGIN_Update", "更新的版本已经下载完成，使用最新的版本，并且将当前版本置放到上次版本，删除上次版本");
            DebugLog.log("GPSDK_PLUGIN_Update", "新包版本：" + PluginInfoStore.getOrDefault("PLUGIN_INFO_NEW_VERSION", ""));

            DebugLog.log("GPSDK_PLUGIN_Update", "删除上次文件");
            // The old last file is deleted first because saveLastInfo below overwrites its record,
            // which would leave that file with no reference.
            FileUtils.deletePath(PluginInfoStore.getOrDefault("PLUGIN_INFO_LAST_PATH", ""));

            DebugLog.log("GPSDK_PLUGIN_Update", "保存当前到上次");
            // An invalid current record is not moved into last, so a broken plugin is not kept as
            // the rollback target.
            if (PluginValidator.isCurrentValid()) {
                saveLastInfo(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_VERSION", ""), PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""));
            } else {
                DebugLog.log("GPSDK_PLUGIN_Update", "当前信息不合法，代表不是更新，而是回滚造成的");
            }

            DebugLog.log("GPSDK_PLUGIN_Update", "保存最新的到当前");
            saveCurrentInfo(PluginInfoStore.get("PLUGIN_INFO_NEW_VERSION"), PluginInfoStore.get("PLUGIN_INFO_NEW_PATH"));

            DebugLog.log("GPSDK_PLUGIN_Update", "清空最新");
            // Clearing the new pair keeps the same download from being promoted again on a later
            // start.
            saveNewInfo("", "");
            pluginPath = PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", "");
        } else {
            DebugLog.log("GPSDK_PLUGIN_Update", "没有更新的APK, 检测当前版本是否合法，当前版本："
                    + PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_VERSION", "") + ", "
                    + PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""));
            // Current is kept as is only when both its record and its file validate.
            if (PluginValidator.isCurrentValid() && PluginValidator.isPathValid(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""))) {
                pluginPath = PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", "");
            } else {
                // The invalid current file is removed before recovery, so the backup copy lands on
                // a vacant path.
                FileUtils.deletePath(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""));
                DebugLog.log("GPSDK_PLUGIN_Update", "当前版本不合法，尝试从SD卡恢复版本");
                // Each fallback returns null on failure, so the chain stops at the first one that
                // yields a path.
                pluginPath = restoreFromSdCard();
                if (pluginPath == null) {
                    DebugLog.log("GPSDK_PLUGIN_Update", "从SD卡备份恢复失败，回滚到上个版本");
                    pluginPath = rollbackToLast();
                    if (pluginPath == null) {
                        DebugLog.log("GPSDK_PLUGIN_Update", "上一版本不合法，回滚到assets里面的版本");
                        pluginPath = fallbackToAssets();
                    }
                }
            }
        }
        return pluginPath;
    }

    /**
     * Copies the backup named after the current version onto the current path and returns that
     * path if the record and file then validate. Otherwise it deletes both the copy and the
     * backup, so that backup is not tried again, and returns null. Any exception also yields null.
     */
    private String restoreFromSdCard() {
        String pluginPath = null;
        try {
            FileUtils.copyFile(buildBackupPath(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_VERSION", "")), PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""));
            if (PluginValidator.isCurrentValid() && PluginValidator.isPathValid(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""))) {
                pluginPath = PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", "");
            } else {
                FileUtils.deletePath(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""));
                FileUtils.deletePath(buildBackupPath(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_VERSION", "")));
            }
        } catch (Exception e) {
        }
        return pluginPath;
    }

    /**
     * Makes the last pair current, clears last and returns the new current path. When last fails
     * validation, it returns null and leaves all records untouched.
     */
    private String rollbackToLast() {
        String pluginPath = null;
        if (PluginValidator.isLastValid() && PluginValidator.isPathValid(PluginInfoStore.getOrDefault("PLUGIN_INFO_LAST_PATH", ""))) {
            saveCurrentInfo(PluginInfoStore.getOrDefault("PLUGIN_INFO_LAST_VERSION", ""), PluginInfoStore.getOrDefault("PLUGIN_INFO_LAST_PATH", ""));
            saveLastInfo("", "");
            pluginPath = PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", "");
        }
        return pluginPath;
    }

    /**
     * Last resort: extracts the bundled APK, moves it to its versioned plugin path, and records it
     * as current with last cleared. A failed validation only shows a message to the user; the
     * current path is still returned.
     */
    private String fallbackToAssets() {
        AssetExtractor.extractAsset(PathConfig.pluginDir + File.separator + PluginConstants.PLUGIN_APK_NAME, PluginConstants.PLUGIN_APK_NAME);
        FileMover.moveFile(new File(PathConfig.pluginDir + File.separator + PluginConstants.PLUGIN_APK_NAME), new File(buildPluginPath(readPackageVersion())));
        saveCurrentInfo(readPackageVersion(), buildPluginPath(readPackageVersion()));
        saveLastInfo("", "");
        if (!PluginValidator.isCurrentValid() || !PluginValidator.isPathValid(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""))) {
            UserMessenger.showMessage("加载失败，SDK无法正常启动");
        }
        return PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", "");
    }


    public static String readPackageVersion() {
        String tempPath = PathConfig.pluginDir + File.separator + PluginConstants.PLUGIN_APK_NAME + ".temp";
        String targetPath = PathConfig.sdkDir;
        AssetExtractor.extractAsset(tempPath, PluginConstants.PLUGIN_APK_NAME);

        String version = "0.0.0.0";
        // 只解压了一个文件出来
        if (ZipExtractor.extract(new File(tempPath), targetPath + File.separator, PluginConstants.PLUGIN_CONFIG_NAME, false).success) {
            String config = FileUtils.readFile(targetPath + File.separator + PluginConstants.PLUGIN_CONFIG_NAME, "utf-8").toString();
            try {
                JSONObject root = new JSONObject(config);
                version = root.getString("version");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FileUtils.deletePath(tempPath);
        return version;
    }

    public static void saveCurrentInfo(String version, String path) {
        PluginInfoStore.put("PLUGIN_INFO_CUR_VERSION", version);
        PluginInfoStore.put("PLUGIN_INFO_CUR_PATH", path);
    }

    public static void saveNewInfo(String version, String path) {
        PluginInfoStore.put("PLUGIN_INFO_NEW_VERSION", version);
        PluginInfoStore.put("PLUGIN_INFO_NEW_PATH", path);
    }

    public static void saveLastInfo(String version, String path) {
        PluginInfoStore.put("PLUGIN_INFO_LAST_VERSION", version);
        PluginInfoStore.put("PLUGIN_INFO_LAST_PATH", path);
    }

    /**
     * Dots become underscores, so version 1.2.3 gives pluginDir, then PLUGIN_BASE_NAME + "_1_2_3"
     * + APK_EXTENSION.
     */
    public static String buildPluginPath(String packageVersion) {
        String formattedVersion = packageVersion.replace(".", "_");
        return PathConfig.pluginDir + File.separator + PluginConstants.PLUGIN_BASE_NAME + "_" + formattedVersion + PluginConstants.APK_EXTENSION;
    }

    /**
     * Uses the same naming as buildPluginPath but under pluginBackupDir and with no extension, so
     * 1.2.3 gives PLUGIN_BASE_NAME + "_1_2_3".
     */
    public static String buildBackupPath(String packageVersion) {
        String formattedVersion = packageVersion.replace(".", "_");
        return PathConfig.pluginBackupDir + File.separator + PluginConstants.PLUGIN_BASE_NAME + "_" + formattedVersion;
    }

    /**
     * When apkPath fails isValidZip, the file is copied to a "_temp" sibling, moved back over the
     * original, and any leftover temp is removed. A valid zip is left alone.
     */
    public static void replacePath(String apkPath) {
        if (!ZipExtractor.isValidZip(apkPath)) {
            FileCopier.copyFile(apkPath, apkPath + "_temp");
            FileMover.moveFile(new File(apkPath + "_temp"), new File(apkPath));
            FileUtils.deletePath(apkPath + "_temp");
        }
    }
}
