/*
 * Compares the stored current plugin version with the version bundled in assets. When the bundled
 * one is newer, it wipes the backups, the dex output and the current plugin file. It then resolves
 * which plugin to load and hands that file to PluginManager. The constructor ignores its SdkCore
 * argument.
 */
package com.veltevio.sdkf.task;

import android.text.TextUtils;
import android.util.Log;

import com.veltevio.sdkf.api.DebugLog;
import com.veltevio.sdkf.api.FileUtils;
import com.veltevio.sdkf.api.PluginInfoStore;
import com.veltevio.sdkf.api.VersionComparator;
import com.veltevio.sdkf.config.PathConfig;
import com.veltevio.sdkf.plugin.PluginManager;

import java.io.File;

/**
 * 检查插件版本并加载插件的线程
 */
class VersionCheckThread extends Thread {

    VersionCheckThread(SdkCore core) {
    }

    @Override
    public void run() {
        //检查插件的版本, 版本低则删除之前的dex文件
        String packageVersion = PluginUpdater.readPackageVersion();

        Log.i("GPApi", PluginInfoStore.get("PLUGIN_INFO_CUR_VERSION") + ", " + packageVersion);

        // A negative result is treated as the bundled version being newer. For example, stored
        // 1.2.0 against bundled 1.3.0 triggers the wipe, and with nothing stored, "0.0.0" is
        // compared.
        int apkUpdatedVersion = VersionComparator.compare(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_VERSION", "0.0.0"), packageVersion);
        if (apkUpdatedVersion < 0) {
            //外部插件版本高, 清除历史备份文件
            DebugLog.log("GPApi", "覆盖升级！");
            FileUtils.deletePath(PathConfig.pluginBackupDir);
            FileUtils.deletePath(PathConfig.dexDir);
            //清除当前的apk文件
            if (!TextUtils.isEmpty(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""))) {
                FileUtils.deletePath(PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_PATH", ""));
            }
        }
        //加载插件
        String pluginPath = new PluginUpdater().resolvePluginPath();
        // Path resolution runs after any wipe above, so it sees the cleared state when choosing a
        // plugin.
        PluginManager.getInstance().loadPlugin(new File(pluginPath));
    }
}
