/*
 * Delegates to PluginInfoStore: the one-argument getter returns an empty string for a missing key,
 * the two-argument one returns the given default, and the group variant reads another named
 * preferences file.
 */
package com.veltevio.sdkf.util;

import com.veltevio.sdkf.api.PluginInfoStore;

public class PrefUtil {
    public static String getString(String key) {
        return PluginInfoStore.get(key);
    }

    public static String getString(String key, String def) {
        return PluginInfoStore.getOrDefault(key, def);
    }

    public static String getStringFromPrefs(String group, String key) {
        return PluginInfoStore.getFromGroup(group, key);
    }
}
