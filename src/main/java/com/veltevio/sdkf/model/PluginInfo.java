/*
 * Mutable record of a loaded plugin: its file name, path, version, package name, dex list, asset
 * manager, resources and Application. Fields start out null, except the dex list, which starts
 * empty. toString gives a short summary that logs can use.
 */
package com.veltevio.sdkf.model;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.util.ArrayList;

/**
 * 加载的插件的信息
 */
public class PluginInfo {
    private String fileName;
    private String path;
    private String version;
    private String packageName;
    /**
     * The list is returned directly from getDexInfos, so changes a caller makes to it change this
     * plugin's record.
     */
    private ArrayList<DexInfo> dexInfos = new ArrayList<DexInfo>();
    private AssetManager assetManager;
    private Resources resources;
    private Application application;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public ArrayList<DexInfo> getDexInfos() {
        return dexInfos;
    }

    public void addDexInfo(DexInfo dexInfo) {
        dexInfos.add(dexInfo);
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    @Override
    public String toString() {
        // For example, file name core.apk, version 1.2 and two dex entries print as
        // "PluginInfo{core.apk, 1.2, <path>, 2 dex}"; unset fields print as null.
        return "PluginInfo{" + fileName + ", " + version + ", " + path + ", " + dexInfos.size() + " dex}";
    }
}
