/*
 * Copies the loaded plugin file to a backup path built from the current plugin's version, and only
 * when nothing exists at that path yet, so each version is copied at most once.
 */
package com.veltevio.sdkf.dex;

import com.veltevio.sdkf.api.FileUtils;
import com.veltevio.sdkf.config.PathConfig;
import com.veltevio.sdkf.model.PluginContext;
import com.veltevio.sdkf.plugin.PluginManager;
import com.veltevio.sdkf.task.PluginUpdater;

import java.io.File;

/**
 * 把加载成功的插件备份到SD卡, 供PluginUpdater恢复
 */
public class ApkPostInstaller {
    public static void install(PluginContext context, File pluginFile) {
        String backupPath = PluginUpdater.buildBackupPath(PluginManager.getInstance().getPluginInfo().getVersion());
        if (!new File(backupPath).exists()) {
            // The directory is created first because copyFile does not create parents.
            PathConfig.createDir(PathConfig.pluginBackupDir);
            FileUtils.copyFile(pluginFile.getAbsolutePath(), backupPath);
        }
    }
}
