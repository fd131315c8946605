/*
 * Lazily creates one shared instance that reads a JSON config from the app's assets on first
 * request and exposes its game source, app id, app key and SDK type. The asset name is produced at
 * run time by FileCopier.read from an encoded constant. Any failure while loading leaves the
 * defaults in place: NORMAL, empty strings and 0.
 */
package com.veltevio.sdkf.config;

import android.content.res.AssetManager;

import com.veltevio.sdkf.common.FileCopier;
import com.veltevio.sdkf.utils.ContextHolder;
import com.veltevio.sdkf.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class GameConfig {
    /**
     * volatile is what makes the double-checked locking below work, so another thread never sees a
     * partly constructed instance.
     */
    private volatile static GameConfig instance;

    public static GameConfig getInstance() {
        if (instance == null) {
            synchronized (GameConfig.class) {
                if (instance == null) {
                    instance = new GameConfig();
                }
            }
        }
        return instance;
    }

    private GameConfig() {
        // If ContextHolder.get(), the asset open or the parsing throws, loadConfig's empty catch
        // swallows it and the object is built with its defaults.
        loadConfig();
    }

    /**
     * Field initializers run before the constructor body, so these defaults are set first and
     * loadConfig then overwrites them; they remain only where loading fails or a key is absent.
     */
    private GameSource gameSource = GameSource.NORMAL;

    private String appId = "";

    private String appKey = "";

    private int sdkType = 0;

    private void loadConfig() {
        try {
            AssetManager assetManager = ContextHolder.get().getApplicationContext().getAssets();
            String encoded = "er]qfi]f{lcoka]amldke,hqml";
            JSONObject jsonObject = null;
            InputStream is = assetManager.open(FileCopier.read(new ByteArrayInputStream(encoded.getBytes())));

            if (is != null) {
                // If reading the stream as UTF-8 or parsing it fails, the asset is opened again
                // and read through FileCopier.read instead.
                try {
                    jsonObject = new JSONObject(FileUtils.readStream(is, "utf-8"));
                } catch (Exception e) {
                    is = ContextHolder.get().getApplicationContext().getAssets().open(FileCopier.read(new ByteArrayInputStream(encoded.getBytes())));
                    jsonObject = new JSONObject(FileCopier.read(is));
                }

                int source = jsonObject.optInt("game_source", 0);

                // Example: game_source 2 selects WDJ; a negative value or one of 3 or more keeps
                // NORMAL, and a missing key gives 0, which is NORMAL.
                if (source >= 0 && source < GameSource.values().length) {
                    gameSource = GameSource.values()[source];
                }

                // optString yields an empty string and optInt yields 0 for missing keys.
                appId = jsonObject.optString("app_id");

                appKey = jsonObject.optString("app_key");

                sdkType = jsonObject.optInt("sdk_type");
            }
        } catch (Exception e) {
        }
    }

    public GameSource getGameSource() {
        return gameSource;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getSdkType() {
        return sdkType;
    }

    public enum GameSource {
        NORMAL, PPTV, WDJ
    }
}
