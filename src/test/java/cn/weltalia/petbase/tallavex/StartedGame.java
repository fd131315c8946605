package cn.weltalia.petbase.tallavex;

import static com.veltevio.sdkf.Waits.waitFor;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start of a test from the page: the game running, its permissions granted and its page loaded. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedGame {
    /**
     * The log tag of the game's SDK helper, whose lines the tests count.
     */
    protected static final String SDK = "TallaVex SdkUtils";
    protected final PlayGame game = new PlayGame();

    @Before
    public void startGame() throws Exception {
        game.launch();
        game.grantPermissions();
        // Every test starts with the game URL loaded, so a later change of lastUrl is the app's
        // answer.
        waitFor(() -> game.activity.getString(R.string.game_url).equals(lastUrl()));
    }

    protected String lastUrl() {
        return shadowOf(game.webView).getLastLoadedUrl();
    }

    /** The page's call made by the app's last javascript: URL, as {"func":..., "params":...}. */
    protected JSONObject lastPageCall() throws Exception {
        String url = lastUrl();
        // The JSON sits between "IJs(" and the last character, e.g. "javascript:IJs({...})" gives
        // {...}.
        return new JSONObject(url.substring(url.indexOf("IJs(") + 4, url.length() - 1));
    }
}
