/*
 * Returns a new, empty LoaderConfig on every call.
 */
package com.veltevio.sdkf.loader;

public class LoaderConfigProvider {
    public static LoaderConfig getDefault() {
        return new LoaderConfig();
    }
}
