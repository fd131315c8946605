/*
 * Checks that the back key and the page's Exit call each finish the activity, and that each logs
 * the SDK's exit-callback line once.
 */
package cn.weltalia.petbase.tallavex;

import static com.veltevio.sdkf.Waits.logged;
import static com.veltevio.sdkf.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class ExitTest extends StartedGame {
    @Test
    public void theActivityFinishesOnExitFromTheBackKeyAndFromThePage() throws Exception {
        game.call("back");
        waitFor(game.activity::isFinishing);

        // Without clearing the finishing flag, the second wait would pass at once because of the
        // first exit.
        shadowOf(game.activity).resetIsFinishing();
        game.call("Exit");
        waitFor(game.activity::isFinishing);
        assertEquals(2, logged(SDK, "退出回调:调用退出游戏，请执行退出逻辑"));
    }
}
