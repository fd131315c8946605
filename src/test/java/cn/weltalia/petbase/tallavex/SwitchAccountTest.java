/*
 * Checks that switching accounts from the page, after a login, gives the page a
 * switchAccountResult with the new account's uid and token.
 */
package cn.weltalia.petbase.tallavex;

import static com.veltevio.sdkf.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.IGPApi;

import org.json.JSONObject;
import org.junit.Test;

public class SwitchAccountTest extends StartedGame {
    @Test
    public void thePageGetsTheNewAccountAsASwitch() throws Exception {
        IGPApi api = GPApiFactory.getGPApi();
        game.call("SdkLogin");
        waitFor(() -> lastUrl().contains("loginResult"));
        // This first uid is kept so the test can show that the switch produced a different
        // account.
        String firstUin = api.getLoginUin();

        game.call("SwitchAccount");
        waitFor(() -> lastUrl().contains("switchAccountResult"));
        // The params are read straight after the wait, while the switch result is still the last
        // javascript: URL the app loaded.
        JSONObject params = lastPageCall().getJSONObject("params");
        assertNotEquals(firstUin, api.getLoginUin());
        assertEquals(api.getLoginUin(), params.getString("uid"));
        assertEquals(api.getLoginToken(), params.getString("token"));
    }
}
