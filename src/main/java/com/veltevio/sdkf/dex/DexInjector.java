/*
 * Loads a dex through a new PluginClassLoader whose parent is the target loader. It then uses
 * reflection to replace the target's pathList.dexElements with its own elements followed by the
 * plugin's, so the target loader finds plugin classes after its own. Loading dummyClass through
 * the target confirms the merge, and any Throwable makes the result false.
 */
package com.veltevio.sdkf.dex;

import com.veltevio.sdkf.classloader.PluginClassLoader;

import dalvik.system.BaseDexClassLoader;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * 把插件dex的dexElements合并到目标ClassLoader中
 */
public class DexInjector {
    public static boolean inject(String dexPath, String optDir, String libDir, String dummyClass, ClassLoader loader) {
        try {
            PluginClassLoader dexLoader = new PluginClassLoader(dexPath, optDir, libDir, loader);
            // These are hidden framework fields, so a platform without pathList or dexElements
            // fails here and returns false.
            Object pathList = getField(BaseDexClassLoader.class, loader, "pathList");
            Object baseElements = getField(pathList.getClass(), pathList, "dexElements");
            Object dexElements = getField(pathList.getClass(), getField(BaseDexClassLoader.class, dexLoader, "pathList"), "dexElements");
            // For example, 3 base elements and 2 plugin elements give an array of 5, with base
            // elements at indices 0 to 2 and plugin elements at 3 and 4. Because base comes first,
            // a class present in both resolves to the app's copy.
            int baseLength = Array.getLength(baseElements);
            int dexLength = Array.getLength(dexElements);
            // The array is built with the existing component type because the field only accepts
            // an array of that exact element type.
            Object joined = Array.newInstance(baseElements.getClass().getComponentType(), baseLength + dexLength);
            System.arraycopy(baseElements, 0, joined, 0, baseLength);
            System.arraycopy(dexElements, 0, joined, baseLength, dexLength);
            Field field = pathList.getClass().getDeclaredField("dexElements");
            field.setAccessible(true);
            field.set(pathList, joined);
            // The merged array is already in place when this runs, so a false result from here
            // does not undo the merge.
            loader.loadClass(dummyClass);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * getDeclaredField searches only the exact class given, which is why callers pass
     * BaseDexClassLoader.class rather than the loader's runtime class.
     */
    private static Object getField(Class<?> clazz, Object obj, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(obj);
    }
}
