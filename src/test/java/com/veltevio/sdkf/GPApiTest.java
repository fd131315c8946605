package com.veltevio.sdkf;

import static com.veltevio.sdkf.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.veltevio.plugin.ChannelPlugin;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdkf.plugin.PluginManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GPApiTest {
    @Test
    public void gameInitsAndLogsInThroughThePluginFromTheAssets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IGPApi api = GPApiFactory.getGPApi();
        AtomicInteger init = new AtomicInteger(-1);
        AtomicReference<GPUserResult> login = new AtomicReference<>();

        api.initSdk(app, "app-id", "app-key", result -> init.set(result.mInitErrCode));
        waitFor(() -> init.get() != -1);
        api.login(app, login::set);
        waitFor(() -> login.get() != null);

        assertEquals(0, init.get());
        assertEquals(0, login.get().mErrCode);
        assertNotNull(api.getLoginUin());
        assertNotNull(api.getLoginToken());
        assertTrue(PluginManager.getInstance().getInterfaceApi("login") instanceof ChannelPlugin);
    }
}
