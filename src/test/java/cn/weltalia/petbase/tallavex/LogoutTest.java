/*
 * Checks that a logout from the page, after a login, reloads the WebView once and leaves the SDK
 * logged out.
 */
package cn.weltalia.petbase.tallavex;

import static com.veltevio.sdkf.Waits.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.veltevio.sdk.access.GPApiFactory;

import org.junit.Test;

public class LogoutTest extends StartedGame {
    @Test
    public void thePluginEndsTheAccountAndThePageReloads() throws Exception {
        game.call("SdkLogin");
        waitFor(() -> lastUrl().contains("loginResult"));

        game.call("SdkLogout");
        // The WebView comes fresh from setup with no reloads, so a count of one means this logout
        // caused exactly one reload.
        waitFor(() -> shadowOf(game.webView).getReloadInvocations() == 1);
        assertFalse(GPApiFactory.getGPApi().isLogin());
    }
}
