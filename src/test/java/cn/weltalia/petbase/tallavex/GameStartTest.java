/*
 * Checks that the SDK waits for the player's permission grant. Before the grant, a permission
 * request is pending, no init success is logged and the WebView has loaded nothing. After it, the
 * page at R.string.game_url loads and init succeeds once.
 */
package cn.weltalia.petbase.tallavex;

import static com.veltevio.sdkf.Waits.logged;
import static com.veltevio.sdkf.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void theSdkStartsAndThePageLoadsOnceThePlayerGrantsThePermissions() throws Exception {
        // This test builds its own PlayGame rather than extending StartedGame, because
        // StartedGame's setup grants the permissions before any test code runs.
        PlayGame game = new PlayGame();
        game.launch();
        assertNotNull(shadowOf(game.activity).getLastRequestedPermission());
        assertEquals(0, logged("TallaVex SdkUtils", "初始化回调:初始化成功"));
        assertNull(shadowOf(game.webView).getLastLoadedUrl());

        game.grantPermissions();
        waitFor(() -> game.activity.getString(R.string.game_url).equals(shadowOf(game.webView).getLastLoadedUrl()));
        // A count of exactly one also catches an init that ran twice.
        assertEquals(1, logged("TallaVex SdkUtils", "初始化回调:初始化成功"));
    }
}
