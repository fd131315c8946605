/*
 * Keeps plugin info strings in the private SharedPreferences file GP_PLUGIN_INFO, reached through
 * AppContextHolder's application context, which must be set before any call.
 */
package com.veltevio.sdkf.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltevio.sdkf.util.AppContextHolder;

/**
 * 插件信息的存储
 */
public class PluginInfoStore {
    private static final String PREFS_NAME = "GP_PLUGIN_INFO";

    private static SharedPreferences prefs(String name) {
        return AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as an empty string, which PluginValidator treats as not recorded.
     */
    public static String get(String key) {
        return getOrDefault(key, "");
    }

    public static String getOrDefault(String key, String def) {
        return prefs(PREFS_NAME).getString(key, def);
    }

    public static void put(String key, String value) {
        // commit writes synchronously, so the value is on disk when put returns.
        prefs(PREFS_NAME).edit().putString(key, value).commit();
    }

    /**
     * Reads from a separately named preferences file instead of GP_PLUGIN_INFO.
     */
    public static String getFromGroup(String group, String key) {
        return prefs(group).getString(key, "");
    }
}
