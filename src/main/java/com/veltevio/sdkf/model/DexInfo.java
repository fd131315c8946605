/*
 * Describes one dex inside a plugin: its name, file path, the class used to confirm loading, two
 * loading flags, a priority, declared interface names, and the IGPApi instance once one is set.
 * The class also serves as a Comparator that orders by priority from highest to lowest, and any
 * instance can act as that comparator because compare reads only its arguments.
 */
package com.veltevio.sdkf.model;

import com.veltevio.sdk.access.IGPApi;

import java.util.Comparator;
import java.util.HashSet;

/**
 * 插件中一个dex的信息, 按优先级从高到低排序
 */
public class DexInfo implements Comparator<DexInfo> {
    private String name;
    private String path;
    private String dummyClass;
    private boolean newInstance;
    private boolean extendClassLoader;
    private int priority;
    /**
     * Starts as an empty non-null set; setInterfaces replaces the reference instead of copying.
     */
    private HashSet<String> interfaces = new HashSet<String>();
    /**
     * Stays null until setApi is called.
     */
    private IGPApi api;

    @Override
    public int compare(DexInfo a, DexInfo b) {
        // The arguments are swapped to give descending order, so priorities 1, 5, 3 sort to 5, 3,
        // 1. Integer.compare avoids the overflow that subtracting large opposite-sign values could
        // cause.
        return Integer.compare(b.priority, a.priority);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDummyClass() {
        return dummyClass;
    }

    public void setDummyClass(String dummyClass) {
        this.dummyClass = dummyClass;
    }

    public boolean isNewInstance() {
        return newInstance;
    }

    public void setNewInstance(boolean newInstance) {
        this.newInstance = newInstance;
    }

    public boolean isExtendClassLoader() {
        return extendClassLoader;
    }

    public void setExtendClassLoader(boolean extendClassLoader) {
        this.extendClassLoader = extendClassLoader;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public HashSet<String> getInterfaces() {
        return interfaces;
    }

    public void setInterfaces(HashSet<String> interfaces) {
        this.interfaces = interfaces;
    }

    public IGPApi getApi() {
        return api;
    }

    public void setApi(IGPApi api) {
        this.api = api;
    }
}
