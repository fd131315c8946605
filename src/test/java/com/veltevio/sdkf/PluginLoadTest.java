/*
 * Checks start-up when the recorded current plugin, version 0.5.0, is older than the bundled
 * 1.0.0. Once the router's load has finished, the old plugin file and its backup are deleted, the
 * stored current version is 1.0.0, and a backup of 1.0.0 exists.
 */
package com.veltevio.sdkf;

import static com.veltevio.sdkf.PluginUpdaterTest.plugin;
import static com.veltevio.sdkf.Waits.waitFor;
import static com.veltevio.sdkf.task.PluginUpdater.buildBackupPath;
import static com.veltevio.sdkf.task.PluginUpdater.buildPluginPath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltevio.sdkf.api.PluginApiRouter;
import com.veltevio.sdkf.api.PluginInfoStore;
import com.veltevio.sdkf.config.PathConfig;
import com.veltevio.sdkf.plugin.PluginManager;
import com.veltevio.sdkf.task.PluginUpdater;
import com.veltevio.sdkf.util.AppContextHolder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginLoadTest {
    @Test
    public void aNewerBundledPluginClearsTheOldFilesAndIsBackedUpOnceLoaded() throws Exception {
        // The context and SDK directories have to be set before any plugin or backup path is
        // built.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PathConfig.initDirs(RuntimeEnvironment.getApplication());
        String old = plugin(buildPluginPath("0.5.0"), "{}");
        String oldBackup = plugin(buildBackupPath("0.5.0"), "{}");
        // Records the 0.5.0 file as the current plugin, so that start-up finds an older install.
        PluginUpdater.saveCurrentInfo("0.5.0", old);

        // Getting the router starts the plugin load; the test then waits on the manager because
        // the load finishes asynchronously.
        PluginApiRouter.getInstance();
        waitFor(() -> PluginManager.getInstance().isInitialized());
        assertFalse(new File(old).exists());
        assertFalse(new File(oldBackup).exists());
        assertEquals("1.0.0", PluginInfoStore.get("PLUGIN_INFO_CUR_VERSION"));
        assertTrue(new File(buildBackupPath("1.0.0")).exists());
    }
}
