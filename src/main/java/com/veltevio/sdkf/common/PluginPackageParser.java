/*
 * Reads the package name of the APK at the given path through PackageManager and stores it in
 * pluginInfo. When the archive cannot be parsed, getPackageArchiveInfo returns null and pluginInfo
 * is left unchanged.
 */
package com.veltevio.sdkf.common;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.veltevio.sdkf.model.PluginInfo;

public class PluginPackageParser {
    public static void parse(Context context, String path, PluginInfo pluginInfo) {
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (packageInfo != null) {
            pluginInfo.setPackageName(packageInfo.packageName);
        }
    }
}
