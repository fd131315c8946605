/*
 * Tests the SDK's IGPApi against the plugin bundled in the test assets. Init and a login issued
 * before the plugin has loaded both complete through the plugin, with the login waiting behind
 * PluginActivity. A stored plugin version overrides the reported one, and an empty stored version
 * gives 1.0.0 again. Buy refuses each incomplete order with code -2 before it returns.
 */
package com.veltevio.sdkf;

import static com.veltevio.sdkf.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.veltevio.plugin.ChannelPlugin;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.view.PluginActivity;
import com.veltevio.sdkf.api.PluginInfoStore;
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

        // a login straight after initSdk, before the plugin has loaded: it waits behind the loading screen
        api.initSdk(app, "app-id", "app-key", result -> init.set(result.mInitErrCode));
        api.login(app, login::set);
        // Running the queued main-thread work lets the SDK start PluginActivity, which the next
        // line reads as the next started activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PluginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The login answer arrives only after the plugin has loaded off the main thread, so the
        // test polls for it.
        waitFor(() -> login.get() != null);

        assertEquals(0, init.get());
        assertEquals(0, login.get().mErrCode);
        assertNotNull(api.getLoginUin());
        assertNotNull(api.getLoginToken());
        assertTrue(api.isLogin());
        assertNotNull(api.getAccountName());
        // The login interface must resolve to ChannelPlugin, which shows the call went through the
        // loaded plugin.
        assertTrue(PluginManager.getInstance().getInterfaceApi("login") instanceof ChannelPlugin);
        assertEquals("tallavex", api.getChannelName());

        assertEquals("1.0.0", api.getVersion());
        // The stored current version wins over the reported one; setting it to an empty string
        // makes getVersion report 1.0.0 again.
        PluginInfoStore.put("PLUGIN_INFO_CUR_VERSION", "2.3.0");
        assertEquals("2.3.0", api.getVersion());
        PluginInfoStore.put("PLUGIN_INFO_CUR_VERSION", "");
        assertEquals("1.0.0", api.getVersion());
    }

    @Test
    public void buyRefusesAnIncompleteOrderWithAParameterError() {
        AtomicInteger answer = new AtomicInteger();
        // Rule 0 is a complete order; rules 1 to 5 each break one field: an empty name, a null
        // item id, an empty serial number, a zero price and a zero count.
        for (int rule = 0; rule < 6; rule++) {
            GPSDKGamePayment order = new GPSDKGamePayment();
            order.mItemName = rule == 1 ? "" : "60 gems";
            order.mItemId = rule == 2 ? null : "gems60";
            order.mSerialNumber = rule == 3 ? "" : "order-1";
            order.mItemPrice = rule == 4 ? 0 : 6;
            order.mItemCount = rule == 5 ? 0 : 1;
            // checkIsValid must reject each broken order and accept only the complete one.
            assertEquals(rule != 0, !order.checkIsValid(RuntimeEnvironment.getApplication()));
            if (rule != 0) {
                GPApiFactory.getGPApi().buy(order, result -> answer.set(result.mErrCode));
                // The answer is read as soon as buy returns, so the refusal is delivered
                // synchronously; getAndSet(0) clears it, which makes each rule produce its own -2.
                assertEquals(-2, answer.getAndSet(0));
            }
        }
    }
}
