/*
 * Passes the plugin file's absolute path to PluginUpdater.replacePath.
 */
package com.veltevio.sdkf.dex;

import com.veltevio.sdkf.model.PluginContext;
import com.veltevio.sdkf.task.PluginUpdater;

import java.io.File;

public class ApkPostProcessor {
    public static void process(PluginContext context, File pluginFile) {
        PluginUpdater.replacePath(pluginFile.getAbsolutePath());
    }
}
