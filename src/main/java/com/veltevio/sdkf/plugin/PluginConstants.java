/*
 * Holds the file names used to find the bundled plugin APK and its config, plus one encoded
 * string; the fields are public, static and not final, so any code can reassign them.
 */
package com.veltevio.sdkf.plugin;

public class PluginConstants {
    public static String PLUGIN_APK_NAME = "gp_sdk_plugin.apk";
    public static String PLUGIN_CONFIG_NAME = "gp_sdk_plugin_config.json";

    public static String PLUGIN_BASE_NAME = "gp_sdk_plugin";
    public static String APK_EXTENSION = ".apk";
    public static String ENCODED_VALUE = "8fUb/K7EeUNiIJn2L5Eq1rkNR2MNtWrblgzJEc4xsJRTwYBR";
}
