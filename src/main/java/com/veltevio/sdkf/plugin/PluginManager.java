/*
 * Loads an SDK plugin APK into the running app and tracks which of its dex files serve which
 * interfaces. init must run once before getInstance, which throws otherwise. loadPlugin drives the
 * steps in order: it reads the plugin's JSON config for the version and dex entries, parses the
 * package, and builds Resources on the APK. It then extracts dex files and native libraries, gives
 * an Application a PluginContext base, and loads each dex by priority, creating an IGPApi where
 * asked. hasInterface and getInterfaceApi look these APIs up by interface name.
 */
package com.veltevio.sdkf.plugin;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdkf.api.PluginApiRouter;
import com.veltevio.sdkf.classloader.PluginClassLoader;
import com.veltevio.sdkf.common.PluginLog;
import com.veltevio.sdkf.common.PluginPackageParser;
import com.veltevio.sdkf.config.PathConfig;
import com.veltevio.sdkf.core.SdkEnvironment;
import com.veltevio.sdkf.dex.ApkPostInstaller;
import com.veltevio.sdkf.dex.ApkPostProcessor;
import com.veltevio.sdkf.dex.DexFileManager;
import com.veltevio.sdkf.dex.DexInjector;
import com.veltevio.sdkf.dex.NativeLibInstaller;
import com.veltevio.sdkf.handler.DefaultPluginHandler;
import com.veltevio.sdkf.handler.PluginHandler;
import com.veltevio.sdkf.loader.LoaderConfig;
import com.veltevio.sdkf.loader.LoaderConfigProvider;
import com.veltevio.sdkf.model.DexInfo;
import com.veltevio.sdkf.model.PluginContext;
import com.veltevio.sdkf.model.PluginInfo;
import com.veltevio.sdkf.monitor.PluginMonitor;
import com.veltevio.sdkf.utils.ContextHolder;
import com.veltevio.sdkf.utils.FileUtils;
import com.veltevio.sdkf.utils.NoticeUtils;
import com.veltevio.sdkf.utils.SdkLogger;
import com.veltevio.sdkf.utils.ZipUtils;

import dalvik.system.DelegateLastClassLoader;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager implements FileFilter {
    /**
     * Becomes true only in finishInjection, at the end of loadDexes.
     */
    private boolean initialized = false;
    private Context context;
    private PluginHandler pluginHandler = new DefaultPluginHandler();
    private PluginContext pluginContext;

    private PluginInfo pluginInfo;

    private LoaderConfig loaderConfig = LoaderConfigProvider.getDefault();

    /**
     * Set once by init with no locking; a second init keeps the first instance and its context.
     */
    private static PluginManager instance;

    /**
     * Built from the first dex entry marked is_extend_classLoader and then reused for every later
     * such entry, so only that first entry's dex path is on it.
     */
    private ClassLoader classLoader = null;

    private PluginManager(Context context) {
        this.context = context;
        SdkEnvironment.init(context);
    }

    public static PluginManager getInstance() {
        checkInitialized();
        return instance;
    }

    private static void checkInitialized() {
        if (instance == null) {
            throw new IllegalStateException("Please init the PluginManager first!");
        }
    }

    public static void init(Context context) {
        if (instance != null) {
            // A repeated init only logs; the context passed that time is not used.
            PluginLog.log("PluginManager have been initialized, YOU needn't initialize it again!");
        } else {
            PluginLog.log("init PluginManager...");
            instance = new PluginManager(context);
        }
    }

    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    public PluginInfo loadPlugin(File file) {
        PluginInfo info = new PluginInfo();
        // pluginInfo is replaced before anything is read, so getPluginInfo returns this partly
        // filled object during loading and after any later step throws.
        pluginInfo = info;
        info.setFileName(file.getName());
        // Must run before extractPluginAssets and loadDexes, which walk the dex entries it adds;
        // with no readable config, no entries are added and nothing is extracted or loaded.
        readInfoFromPlugin(file.getAbsolutePath(), info);
        // Only shows a notice when the host's assets lack the plugin APK; loading carries on.
        checkAssetApk();
        info.setPath(file.getAbsolutePath());

        try {
            // Parse or monitor failures are printed and loading continues with whatever info was
            // filled in.
            PluginPackageParser.parse(this.context, file.getAbsolutePath(), info);
            PluginMonitor.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {//反射创建AssetManager，并且通过addAssetPath设置资源apk路径
            // AssetManager's no-argument constructor and addAssetPath are not part of the public
            // SDK, so both are reached by reflection; unlike the steps around it, a failure here
            // stops loading with a RuntimeException.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPathMethod = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPathMethod.invoke(assetManager, file.getAbsolutePath());

            info.setAssetManager(assetManager);

            Resources hostRes = this.context.getResources();
            // Reusing the host's display metrics and configuration makes plugin resources resolve
            // for the same screen and locale.
            Resources pluginRes = new Resources(assetManager, hostRes.getDisplayMetrics(), hostRes.getConfiguration());
            info.setResources(pluginRes);
        } catch (Exception e) {
            throw new RuntimeException("Unable to create Resources&Assets for " + info.getPackageName() + " : " + e.getMessage());
        }
        // The result is ignored, so dex loading still runs if extraction stopped partway.
        extractPluginAssets(info);

        // Must be set before loadDexes, which passes it to each new API constructor and to the
        // post-processing in finishInjection.
        pluginContext = new PluginContext(context.getApplicationContext(), info);
        try {
            // info.getClass().getClassLoader() is the loader of PluginInfo itself, so this yields
            // a plain android.app.Application, not a plugin subclass.
            Application app = (Application) info.getClass().getClassLoader().loadClass(Application.class.getCanonicalName()).newInstance();
            attachBaseContext(info, app);
            info.setApplication(app);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadDexes(info);

        PluginLog.log("Build pluginInfo => " + info);

        return info;
    }

    private void attachBaseContext(PluginInfo pluginInfo, Application app) {
        try {
            // Writing ContextWrapper's private mBase field takes the place of calling the
            // protected attachBaseContext; afterwards every Context call on app delegates to
            // pluginContext.
            Field mBase = ContextWrapper.class.getDeclaredField("mBase");
            mBase.setAccessible(true);
            mBase.set(app, pluginContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean accept(File pathname) {
        // Accepts regular files whose names end in ".apk"; directories are rejected even with that
        // suffix.
        return !pathname.isDirectory() && pathname.getName().endsWith(PluginConstants.APK_EXTENSION);
    }

    public LoaderConfig getLoaderConfig() {
        return loaderConfig;
    }

    public PluginContext getPluginContext() {
        return pluginContext;
    }

    //read version and dex entries from the plugin's config
    private void readInfoFromPlugin(String pluginPath, PluginInfo pluginInfo) {
        SdkLogger.log("PluginManager", "readInfoFromPlugin");
        String configContent = null;

        try {
            String outputDir = PathConfig.sdkDir;
            File file = new File(pluginPath);
            // The config JSON is first extracted from the APK into sdkDir and then read from disk;
            // if extraction reports failure, configContent stays null and no entries are added.
            if (ZipUtils.extract(file, outputDir + File.separator, PluginConstants.PLUGIN_CONFIG_NAME, false).success) {
                configContent = FileUtils.readFile(outputDir + File.separator + PluginConstants.PLUGIN_CONFIG_NAME, "utf-8").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (configContent != null) {
            try {
                JSONObject json = new JSONObject(configContent);
                // A missing "version", "dex" or required per-entry key throws JSONException, which
                // ends the loop; entries added before it stay in the list.
                pluginInfo.setVersion(json.getString("version"));
                SdkLogger.log("PluginManager", "readInfoFromPlugin mVersion " + pluginInfo.getVersion());
                JSONArray jsonArray = json.getJSONArray("dex");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    DexInfo dexInfo = new DexInfo();
                    dexInfo.setName(jsonObject.getString("name"));
                    // Points into dexDir, where extractPluginAssets later writes the APK entry of
                    // the same name.
                    dexInfo.setPath(PathConfig.dexDir + File.separator + dexInfo.getName());
                    dexInfo.setDummyClass(jsonObject.getString("dummy_class"));
                    dexInfo.setNewInstance(jsonObject.getBoolean("new_instance"));
                    dexInfo.setExtendClassLoader(jsonObject.optBoolean("is_extend_classLoader", false));
                    dexInfo.setPriority(jsonObject.getInt("priority"));
                    HashSet<String> interfaces = new HashSet<>();

                    // include_interface is optional; with it absent the set stays empty and this
                    // dex answers no interface lookup.
                    if (jsonObject.has("include_interface")) {
                        JSONArray interfaceArray = jsonObject.getJSONArray("include_interface");
                        for (int n = 0; n < interfaceArray.length(); ++n) {
                            interfaces.add(interfaceArray.getString(n));
                        }
                    }

                    dexInfo.setInterfaces(interfaces);

                    pluginInfo.addDexInfo(dexInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SdkLogger.log("PluginManager", e.getMessage());
            }
        }
    }

    private void checkAssetApk() {
        AssetManager assetManager = ContextHolder.get().getAssets();
        try {
            // Opened only to test that the asset exists, then closed at once.
            assetManager.open(PluginConstants.PLUGIN_APK_NAME).close();
        } catch (IOException e) {
            NoticeUtils.show("请确保assets中的资源已经全部拷贝到工程目录下");
        }
    }

    private void loadDexes(PluginInfo pluginInfo) {
        SdkLogger.log("PluginManager", "开始加载Dex");
        try {
            File pluginFile = new File(pluginInfo.getPath());
            DexFileManager.getInstance().prepare(pluginFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sorts in place with a DexInfo as the Comparator, so load order follows the priority
        // field as DexInfo compares it.
        Collections.sort(pluginInfo.getDexInfos(), new DexInfo());
        ArrayList<DexInfo> internalDexes = pluginInfo.getDexInfos();

        for (int i = 0; i < internalDexes.size(); i++) {
            SdkLogger.log("PluginManager", "开始加载Dex : " + internalDexes.get(i).getName());
            // Each dex that loads wakes PluginApiRouter's queues right away, rather than only
            // after all are done; a failed dex is logged and the rest still load.
            if (loadSdkDex(internalDexes.get(i))) {
                notifyPluginLoaded();
            } else {
                SdkLogger.log("PluginManager", "加载Dex:" + internalDexes.get(i).getName() + "失败");
            }
        }

        // Runs even when every dex failed.
        finishInjection();
    }

    private void finishInjection() {
        try {
            File pluginFile = new File(pluginInfo.getPath());
            ApkPostProcessor.process(PluginManager.getInstance().getPluginContext(), pluginFile);
            ApkPostInstaller.install(PluginManager.getInstance().getPluginContext(), pluginFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set even when post-processing threw, since that exception is only printed.
        this.initialized = true;
    }

    private void notifyPluginLoaded() {
        PluginApiRouter.getInstance().wakeAllQueues();
    }

    private boolean loadSdkDex(DexInfo dexInfo) {
        SdkLogger.log("PluginManager", "load sdk dex:" + dexInfo.getName());
        boolean loaded = false;
        try {//尝试加载类，判断dex是否已注入
            Class clazz;
            if (dexInfo.isExtendClassLoader()) {
                // DelegateLastClassLoader, added in API 27 (O_MR1), checks its own dex before the
                // parent for non-boot classes, so plugin classes take precedence; older devices
                // use PluginClassLoader with the opt and lib dirs.
                if (classLoader == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    classLoader = new DelegateLastClassLoader(dexInfo.getPath(), PluginManager.class.getClassLoader());
                } else {
                    if (classLoader == null) {
                        classLoader = new PluginClassLoader(dexInfo.getPath(), PathConfig.optDir, PathConfig.libDir, PluginManager.class.getClassLoader());
                    }
                }
                clazz = Class.forName(dexInfo.getDummyClass(), true, classLoader);
            } else {
                // Entries not marked is_extend_classLoader are looked up through this class's own
                // loader, so they count as loaded only once reachable from it.
                clazz = Class.forName(dexInfo.getDummyClass());
            }
            // A failed lookup throws and is caught below, leaving loaded false so the dex is
            // injected next.
            loaded = (clazz != null);
        } catch (Exception ignore) {
            //ignore
        }

        try {
            boolean injected;
            if (loaded) {
                SdkLogger.log("PluginManager", "dex has been injected, skipped");
                injected = true;
            } else {
                SdkLogger.log("PluginManager", "dex not injected, continue");
                long startTime = System.currentTimeMillis();
                // Entries marked is_extend_classLoader are injected into the shared classLoader;
                // all others go into PluginManager's own loader.
                injected = DexInjector.inject(dexInfo.getPath(), PathConfig.optDir, PathConfig.libDir, dexInfo.getDummyClass(), dexInfo.isExtendClassLoader() ? classLoader : PluginManager.class.getClassLoader());
                SdkLogger.log("PluginManager", "inject dex result : " + injected + ", cost " + (System.currentTimeMillis()-startTime));
            }

            if (injected) {
                loaded = true;
                // Repeats the loader choice above so the class is resolved through the same loader
                // used for injection.
                if (dexInfo.isNewInstance()) {
                    Class clazz;
                    if (dexInfo.isExtendClassLoader()) {
                        if (classLoader == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            classLoader = new DelegateLastClassLoader(dexInfo.getPath(), PluginManager.class.getClassLoader());
                        } else {
                            if (classLoader == null) {
                                classLoader = new PluginClassLoader(dexInfo.getPath(), PathConfig.optDir, PathConfig.libDir, PluginManager.class.getClassLoader());
                            }
                        }
                        clazz = Class.forName(dexInfo.getDummyClass(), true, classLoader);
                    } else {
                        clazz = Class.forName(dexInfo.getDummyClass());
                    }

                    // The dummy class needs a public constructor taking a Context and must
                    // implement IGPApi; otherwise the exception marks this dex failed even though
                    // it was injected.
                    Constructor constructor = clazz.getConstructor(Context.class);
                    dexInfo.setApi((IGPApi) constructor.newInstance(PluginManager.getInstance().getPluginContext()));
                }

            } else {
                loaded = false;
            }

        } catch (Exception e) {
            SdkLogger.log("PluginManager", " inject dex fail");
            e.printStackTrace();
            loaded = false;
        }

        if (!loaded) {
            // A notice is shown for each dex that fails, one per entry.
            NoticeUtils.show("Dex:" + dexInfo.getName() + "初始化失败，功能使用可能不正常");
        }

        return loaded;
    }

    /**
     * Only entries that hold an API instance count, so a dex listing the interface but loaded
     * without new_instance answers false.
     */
    public boolean hasInterface(String interfaceName) {
        //遍历所有dex接口
        if (pluginInfo != null && pluginInfo.getDexInfos() != null) {
            for (DexInfo info : pluginInfo.getDexInfos()) {
                if (info.getApi() != null && info.getInterfaces().contains(interfaceName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public IGPApi getInterfaceApi(String interfaceName) {
        //遍历所有dex接口
        if (pluginInfo != null && pluginInfo.getDexInfos() != null) {
            for (DexInfo info : pluginInfo.getDexInfos()) {
                // Returns the API of the first entry in priority order that lists the name,
                // without checking that the API is set.
                if (info.getInterfaces().contains(interfaceName)) {
                    return info.getApi();
                }
            }
        }
        return null;
    }

    public boolean extractPluginAssets(PluginInfo pluginInfo) {
        boolean ret = false;

        // dexDir is wiped and recreated so dex files from an earlier load do not remain; opt and
        // lib sit inside it and are recreated too.
        FileUtils.deleteDir(PathConfig.dexDir);
        PathConfig.createDir(PathConfig.dexDir);
        PathConfig.createDir(PathConfig.optDir);
        PathConfig.createDir(PathConfig.libDir);

        for (int i = 0; i < pluginInfo.getDexInfos().size(); ++i) {
            File pluginApk = new File(pluginInfo.getPath());
            // Stops at the first entry that fails to extract, returning false without installing
            // native libraries.
            if (!ZipUtils.extract(pluginApk, PathConfig.dexDir + File.separator, pluginInfo.getDexInfos().get(i).getName(), false).success) {
                return ret;
            }
        }

        // Native libraries go into libDir, the same directory given to the class loaders and
        // DexInjector for library lookup.
        NativeLibInstaller.getInstance().install(ContextHolder.get(), pluginInfo.getPath(), PathConfig.libDir);
        ret = true;

        return ret;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
