/*
 * DexClassLoader subclass that DexInjector uses to load plugin dex files, delegating first to the
 * given parent.
 */
package com.veltevio.sdkf.classloader;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {
    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
