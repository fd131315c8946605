/*
 * Checks how the manager loads a plugin whose config lists several dexes. The dexes are ordered by
 * descending priority, each interface is bound to the API of the dex that lists it, and a dex
 * whose class cannot be found leaves its interface unbound and shows a failure toast.
 */
package com.veltevio.sdkf;

import static com.veltevio.sdkf.PluginUpdaterTest.plugin;
import static com.veltevio.sdkf.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.veltevio.sdkf.api.PluginApiRouter;
import com.veltevio.sdkf.model.DexInfo;
import com.veltevio.sdkf.model.PluginInfo;
import com.veltevio.sdkf.plugin.PluginManager;
import com.veltevio.sdkf.util.AppContextHolder;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    @Test
    public void dexesLoadByPriorityAndEachInterfaceGoesToTheDexThatListsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // the router loads the bundled plugin first; a loaded dex wakes it
        PluginApiRouter.getInstance();
        waitFor(() -> PluginManager.getInstance().isInitialized());

        // The plugin zip holds only the config. Both working dexes name ChannelPlugin, while
        // bad.dex names a class that does not exist.
        String path = plugin(new File(app.getFilesDir(), "test_plugin.apk").getPath(), "{'version':'3.0.0','dex':["
                + "{'name':'low.dex','dummy_class':'com.veltevio.plugin.ChannelPlugin','new_instance':true,'priority':1,'include_interface':['login']},"
                + "{'name':'bad.dex','dummy_class':'com.veltevio.plugin.Missing','new_instance':true,'priority':3,'include_interface':['buy']},"
                + "{'name':'high.dex','dummy_class':'com.veltevio.plugin.ChannelPlugin','new_instance':true,'priority':5,'include_interface':['exit']}]}");
        PluginManager manager = PluginManager.getInstance();
        PluginInfo info = manager.loadPlugin(new File(path));

        assertEquals("3.0.0", info.getVersion());
        // Priorities 5, 3 and 1 give the order high, bad, low, so index 0 below is high.dex and
        // index 2 is low.dex.
        assertEquals(Arrays.asList("high.dex", "bad.dex", "low.dex"),
                info.getDexInfos().stream().map(DexInfo::getName).collect(Collectors.toList()));
        // assertSame checks that the manager hands out the exact API object of the dex that lists
        // the interface.
        assertSame(info.getDexInfos().get(0).getApi(), manager.getInterfaceApi("exit"));
        assertSame(info.getDexInfos().get(2).getApi(), manager.getInterfaceApi("login"));
        assertTrue(manager.hasInterface("login"));
        // The buy interface stays unbound because bad.dex's class could not be loaded.
        assertFalse(manager.hasInterface("buy"));
        // The toast is posted to the main looper, so the looper is idled before the toast is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("Dex:bad.dex初始化失败，功能使用可能不正常"));
    }
}
