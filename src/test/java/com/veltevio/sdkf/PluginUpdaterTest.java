/*
 * Tests how the plugin file to load is chosen from the stored current, new and last plugin
 * records, falling back to the plugin bundled in the assets, version 1.0.0. It also checks that
 * versions compare number by number. The plugin files are zips built by plugin() that hold only
 * the config entry. sdkDirs() sets the context and directories before each case, because every
 * plugin path is built from them.
 */
package com.veltevio.sdkf;

import static com.veltevio.sdkf.task.PluginUpdater.buildBackupPath;
import static com.veltevio.sdkf.task.PluginUpdater.buildPluginPath;
import static com.veltevio.sdkf.task.PluginUpdater.saveCurrentInfo;
import static com.veltevio.sdkf.task.PluginUpdater.saveLastInfo;
import static com.veltevio.sdkf.task.PluginUpdater.saveNewInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltevio.sdkf.api.AssetExtractor;
import com.veltevio.sdkf.api.FileUtils;
import com.veltevio.sdkf.api.PluginInfoStore;
import com.veltevio.sdkf.check.PluginValidator;
import com.veltevio.sdkf.config.PathConfig;
import com.veltevio.sdkf.plugin.PluginConstants;
import com.veltevio.sdkf.util.AppContextHolder;
import com.veltevio.sdkf.util.VersionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginUpdaterTest {
    @Before
    public void sdkDirs() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PathConfig.initDirs(RuntimeEnvironment.getApplication());
    }

    /** A plugin file made by the test: a zip holding this config. */
    static String plugin(String path, String config) throws IOException {
        // Creates the parent folders first, because the plugin and backup folders may not exist
        // yet.
        new File(path).getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
            // Writes only the config entry under its constant name; in these tests that is enough
            // for the validator to accept the file as a plugin.
            zip.putNextEntry(new ZipEntry(PluginConstants.PLUGIN_CONFIG_NAME));
            zip.write(config.getBytes("utf-8"));
        }
        return path;
    }

    private static String resolve() {
        // Each call uses a new extractor, so every call resolves the path again from the stored
        // records.
        return new AssetExtractor().getPluginFilePath();
    }

    @Test
    public void theFirstStartTakesThePluginInTheAssetsAndALaterStartTheRecordedOne() throws Exception {
        // With nothing recorded, the bundled 1.0.0 plugin is placed at its plugin path and
        // recorded as current.
        assertEquals(buildPluginPath("1.0.0"), resolve());
        assertEquals("1.0.0", PluginInfoStore.get("PLUGIN_INFO_CUR_VERSION"));
        assertTrue(PluginValidator.isPathValid(buildPluginPath("1.0.0")));

        String recorded = plugin(buildPluginPath("0.9.0"), "{}");
        // Once a current plugin is recorded, it is taken over the assets, even though 0.9.0 is
        // older than 1.0.0.
        saveCurrentInfo("0.9.0", recorded);
        assertEquals(recorded, resolve());
    }

    @Test
    public void aDownloadedPluginIsTakenAndTheCurrentOneBecomesTheLast() throws Exception {
        String current = plugin(buildPluginPath("0.9.0"), "{}");
        saveCurrentInfo("0.9.0", current);
        String downloaded = plugin(buildPluginPath("2.0.0"), "{}");
        // A recorded download is promoted: it becomes the current plugin, the old current one
        // becomes the last, and the new record is cleared to an empty string.
        saveNewInfo("2.0.0", downloaded);

        assertEquals(downloaded, resolve());
        assertEquals("2.0.0", PluginInfoStore.get("PLUGIN_INFO_CUR_VERSION"));
        assertEquals(current, PluginInfoStore.get("PLUGIN_INFO_LAST_PATH"));
        assertEquals("", PluginInfoStore.get("PLUGIN_INFO_NEW_PATH"));
    }

    @Test
    public void aBrokenCurrentPluginIsRestoredFromItsBackupElseRolledBackElseTakenFromTheAssets() throws Exception {
        String current = buildPluginPath("0.9.0");
        // The current file is not a zip, so it is invalid and is restored from its 0.9.0 backup,
        // after which the same path validates.
        Files.write(new File(current).toPath(), "not a zip".getBytes());
        saveCurrentInfo("0.9.0", current);
        plugin(buildBackupPath("0.9.0"), "{}");
        assertEquals(current, resolve());
        assertTrue(PluginValidator.isPathValid(current));

        FileUtils.deletePath(current);
        FileUtils.deletePath(buildBackupPath("0.9.0"));
        // With both the current plugin and its backup deleted, the recorded last plugin, 0.8.0, is
        // rolled back to current and the last record is emptied.
        String last = plugin(buildPluginPath("0.8.0"), "{}");
        saveLastInfo("0.8.0", last);
        assertEquals(last, resolve());
        assertEquals("0.8.0", PluginInfoStore.get("PLUGIN_INFO_CUR_VERSION"));
        assertEquals("", PluginInfoStore.get("PLUGIN_INFO_LAST_PATH"));

        FileUtils.deletePath(last);
        // With no recorded plugin file left, the bundled 1.0.0 is taken again.
        assertEquals(buildPluginPath("1.0.0"), resolve());
    }

    @Test
    public void versionsCompareNumberByNumber() {
        // Parts compare as numbers, not as text: 10 is greater than 9, so 1.10 is newer than 1.9;
        // and 1.0 equals 1, so a missing trailing part counts as zero.
        assertTrue(VersionUtil.compare("1.10", "1.9") > 0);
        assertEquals(0, VersionUtil.compare("1.0", "1"));
        assertTrue(VersionUtil.compare("0.5.0", "1.0.0") < 0);
    }
}
