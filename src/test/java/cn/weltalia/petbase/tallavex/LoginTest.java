/*
 * Checks that a login from the page sends loginResult back to the page with the SDK's current uid
 * and token.
 */
package cn.weltalia.petbase.tallavex;

import static com.veltevio.sdkf.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.IGPApi;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends StartedGame {
    @Test
    public void thePageGetsTheUidAndTokenOfTheLogin() throws Exception {
        game.call("SdkLogin");
        // The app answers the page by loading a javascript: URL, so the func name shows up in the
        // last loaded URL.
        waitFor(() -> lastUrl().contains("loginResult"));

        IGPApi api = GPApiFactory.getGPApi();
        JSONObject call = lastPageCall();
        assertEquals("loginResult", call.getString("func"));
        // ChannelPlugin makes a fresh random uin and token on every login, so matching the API's
        // values ties the page's data to this login.
        assertEquals(api.getLoginUin(), call.getJSONObject("params").getString("uid"));
        assertEquals(api.getLoginToken(), call.getJSONObject("params").getString("token"));
    }
}
