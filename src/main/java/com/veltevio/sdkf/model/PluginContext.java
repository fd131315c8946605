/*
 * Context wrapper that passes every call to its base context except resources and assets, which
 * come from the PluginInfo it was built with.
 */
package com.veltevio.sdkf.model;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * 插件使用的Context: 应用的Context, 资源取自插件
 */
public class PluginContext extends ContextWrapper {
    private final PluginInfo pluginInfo;

    public PluginContext(Context base, PluginInfo pluginInfo) {
        super(base);
        this.pluginInfo = pluginInfo;
    }

    @Override
    public Resources getResources() {
        // Returns whatever PluginInfo holds at call time, which is null until setResources runs,
        // so the plugin must be fully filled in before this context is used.
        return pluginInfo.getResources();
    }

    @Override
    public AssetManager getAssets() {
        // Same rule as getResources: null until setAssetManager runs.
        return pluginInfo.getAssetManager();
    }
}
