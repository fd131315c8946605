/*
 * Copies a named asset from the app package to a file path, creating parent directories and
 * overwriting any existing file. Errors are printed and swallowed. Version and plugin path lookups
 * are delegated to PluginUpdater.
 */
package com.veltevio.sdkf.api;

import com.veltevio.sdkf.task.PluginUpdater;
import com.veltevio.sdkf.util.AppContextHolder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * assets中的插件
 */
public class AssetExtractor {
    public static void extractAsset(String destPath, String assetName) {
        // AppContextHolder must be initialized first. An exception while opening the asset,
        // including a null context, is caught below because resource setup is inside the try.
        try (InputStream in = AppContextHolder.getContext().getAssets().open(assetName)) {
            File dest = new File(destPath);
            // destPath needs a parent directory; a bare file name gives a null parent, and that
            // exception is caught and printed as well.
            dest.getParentFile().mkdirs();
            Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAssetVersion() {
        return PluginUpdater.readPackageVersion();
    }

    public String getPluginFilePath() {
        return new PluginUpdater().resolvePluginPath();
    }
}
