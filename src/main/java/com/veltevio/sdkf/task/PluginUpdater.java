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
        DebugLog.log("GPSDK_PLUGIN_Update", "\u68c0\u6d4b\u662f\u5426\u66f4\u65b0\u4e86APK" + PluginValidator.isApkUpdated() + ", " + PluginValidator.isPathValid(PluginInfoStore.get("PLUGIN_INFO_NEW_PATH")));
        if (PluginValidator.isApkUpdated()
                && PluginValidator.isPathValid(PluginInfoStore.get("PLUGIN_INFO_NEW_PATH"))) {
            DebugLog.log("GPSDK_PLUGIN_Update", "\u66f4\u65b0\u7684\u7248\u672c\u5df2\u7ecf\u4e0b\u8f7d\u5b8c\u6210\uff0c\u4f7f\u7528\u6700\u65b0\u7684\u7248\u672c\uff0c\u5e76\u4e14\u5c06\u5f53\u524d\u7248\u672c\u7f6e\u653e\u5230\u4e0a\u6b21\u7248\u672c\uff0c\u5220\u9664\u4e0a\u6b21\u7248\u672c");
            DebugLog.log("GPSDK_PLUGIN_Update", "\u65b0\u5305\u7248\u672c\uff1a" + PluginInfoStore.getOrDefault("PLUGIN_INFO_NEW_VERSION", ""));

            DebugLog.log("GPSDK_PLUGIN_Update", "\u5220\u9664\u4e0a\u6b21\u6587\u4ef6");
            FileUtils.deletePath(PluginInfoStore.getOrDefault("PLUGIN_INFO_LAST_PATH", ""));

            DebugLog.log("GPSDK_PLUGIN_Update", "\u4fdd\u5b58\u5f53\u524d\u5230\u4e0a\u6b21");
            if (PluginValidator.isCurrentValid()) {
                saveLastInfo(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_VERSION", ""), PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""));
            } else {
                DebugLog.log("GPSDK_PLUGIN_Update", "\u5f53\u524d\u4fe1\u606f\u4e0d\u5408\u6cd5\uff0c\u4ee3\u8868\u4e0d\u662f\u66f4\u65b0\uff0c\u800c\u662f\u56de\u6eda\u9020\u6210\u7684");
            }

            DebugLog.log("GPSDK_PLUGIN_Update", "\u4fdd\u5b58\u6700\u65b0\u7684\u5230\u5f53\u524d");
            saveCurrentInfo(PluginInfoStore.get("PLUGIN_INFO_NEW_VERSION"), PluginInfoStore.get("PLUGIN_INFO_NEW_PATH"));

            DebugLog.log("GPSDK_PLUGIN_Update", "\u6e05\u7a7a\u6700\u65b0");
            saveNewInfo("", "");
            pluginPath = PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", "");
        } else {
            DebugLog.log("GPSDK_PLUGIN_Update", "\u6ca1\u6709\u66f4\u65b0\u7684APK, \u68c0\u6d4b\u5f53\u524d\u7248\u672c\u662f\u5426\u5408\u6cd5\uff0c\u5f53\u524d\u7248\u672c\uff1a"
                    + PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_VERSION", "") + ", "
                    + PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""));
            if (PluginValidator.isCurrentValid() && PluginValidator.isPathValid(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""))) {
                pluginPath = PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", "");
            } else {
                FileUtils.deletePath(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""));
                DebugLog.log("GPSDK_PLUGIN_Update", "\u5f53\u524d\u7248\u672c\u4e0d\u5408\u6cd5\uff0c\u5c1d\u8bd5\u4eceSD\u5361\u6062\u590d\u7248\u672c");
                pluginPath = restoreFromSdCard();
                if (pluginPath == null) {
                    DebugLog.log("GPSDK_PLUGIN_Update", "\u4eceSD\u5361\u5907\u4efd\u6062\u590d\u5931\u8d25\uff0c\u56de\u6eda\u5230\u4e0a\u4e2a\u7248\u672c");
                    pluginPath = rollbackToLast();
                    if (pluginPath == null) {
                        DebugLog.log("GPSDK_PLUGIN_Update", "\u4e0a\u4e00\u7248\u672c\u4e0d\u5408\u6cd5\uff0c\u56de\u6eda\u5230assets\u91cc\u9762\u7684\u7248\u672c");
                        pluginPath = fallbackToAssets();
                    }
                }
            }
        }
        return pluginPath;
    }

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

    private String rollbackToLast() {
        String pluginPath = null;
        if (PluginValidator.isLastValid() && PluginValidator.isPathValid(PluginInfoStore.getOrDefault("PLUGIN_INFO_LAST_PATH", ""))) {
            saveCurrentInfo(PluginInfoStore.getOrDefault("PLUGIN_INFO_LAST_VERSION", ""), PluginInfoStore.getOrDefault("PLUGIN_INFO_LAST_PATH", ""));
            saveLastInfo("", "");
            pluginPath = PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", "");
        }
        return pluginPath;
    }

    private String fallbackToAssets() {
        AssetExtractor.extractAsset(PathConfig.pluginDir + File.separator + PluginConstants.PLUGIN_APK_NAME, PluginConstants.PLUGIN_APK_NAME);
        FileMover.moveFile(new File(PathConfig.pluginDir + File.separator + PluginConstants.PLUGIN_APK_NAME), new File(buildPluginPath(readPackageVersion())));
        saveCurrentInfo(readPackageVersion(), buildPluginPath(readPackageVersion()));
        saveLastInfo("", "");
        if (!PluginValidator.isCurrentValid() || !PluginValidator.isPathValid(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""))) {
            UserMessenger.showMessage("\u52a0\u8f7d\u5931\u8d25\uff0cSDK\u65e0\u6cd5\u6b63\u5e38\u542f\u52a8");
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

    public static String buildPluginPath(String packageVersion) {
        String formattedVersion = packageVersion.replace(".", "_");
        return PathConfig.pluginDir + File.separator + PluginConstants.PLUGIN_BASE_NAME + "_" + formattedVersion + PluginConstants.APK_EXTENSION;
    }

    public static String buildBackupPath(String packageVersion) {
        String formattedVersion = packageVersion.replace(".", "_");
        return PathConfig.pluginBackupDir + File.separator + PluginConstants.PLUGIN_BASE_NAME + "_" + formattedVersion;
    }

    public static void replacePath(String apkPath) {
        if (!ZipExtractor.isValidZip(apkPath)) {
            FileCopier.copyFile(apkPath, apkPath + "_temp");
            FileMover.moveFile(new File(apkPath + "_temp"), new File(apkPath));
            FileUtils.deletePath(apkPath + "_temp");
        }
    }
}
