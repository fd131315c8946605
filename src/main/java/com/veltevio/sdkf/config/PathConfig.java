/*
 * Computes and creates the SDK's working directories and stores each path in a public static
 * field, which other classes read after initDirs has run. The package, log and plugin-backup
 * directories go on shared external storage. The plugin, dex, opt and lib directories go under the
 * app's private data directory. The base folder name depends on GameConfig's SDK type.
 */
package com.veltevio.sdkf.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathConfig {
    public static String rootDir;
    public static String packageDir;
    public static String sdkDir;
    public static String logDir;
    public static String pluginDir;
    public static String pluginBackupDir;
    public static String dexDir;
    public static String optDir;
    public static String libDir;

    public static void initDirs(Context context) {
        String dirName = "tallavex";
        // Only SDK type 1 switches the folder name; any other value keeps the default.
        if (GameConfig.getInstance().getSdkType() == 1) {
            dirName = "llgame";
        }

        packageDir = Environment.getExternalStorageDirectory().getPath() + File.separator + dirName + "/sdk/" + context.getPackageName();
        logDir = packageDir + "/log";
        pluginBackupDir = Environment.getExternalStorageDirectory().getPath() + File.separator + dirName + "/sdk/plugin_backup";
        rootDir = Environment.getExternalStorageDirectory().getPath() + File.separator + dirName;

        createDir(packageDir);
        createDir(logDir);
        createDir(pluginBackupDir);

        // getDir("images") returns app_images inside the app's data directory, so its parent is
        // the data directory itself, giving for example <dataDir>/tallavex/sdk.
        sdkDir = context.getDir("images", Context.MODE_PRIVATE).getParentFile().getAbsolutePath() + File.separator + dirName + "/sdk";
        pluginDir = sdkDir + "/plugin";
        dexDir = pluginDir + "/dex";
        optDir = dexDir + "/opt";
        libDir = dexDir + "/lib";

        createDir(sdkDir);
        createDir(pluginDir);
        createDir(dexDir);
        createDir(optDir);
        createDir(libDir);
        createDir(rootDir);
    }

    public static void createDir(String dirPath) {
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // mkdirs also creates missing parents; its boolean result is ignored, so a failure
                // here goes unnoticed.
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
