/*
 * Checks the real-name query. It fails before login, reports the player as uncertified after
 * login, and reports certified once the cert window has run for the logged-in account.
 */
package cn.weltalia.petbase.tallavex;

import static com.veltevio.sdkf.Waits.logged;
import static com.veltevio.sdkf.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;

import org.junit.Test;

public class QueryCertTest extends StartedGame {
    @Test
    public void theAccountIsCertifiedOnceTheCertWindowHasCertifiedIt() throws Exception {
        game.call("QueryCert");
        assertEquals(1, logged(SDK, "查询实名信息失败，可能是未登录或发行关系的三方sdk未支持"));

        game.call("SdkLogin");
        waitFor(() -> lastUrl().contains("loginResult"));
        game.call("QueryCert");
        assertEquals(1, logged(SDK, "玩家是否已实名：false"));

        // ChannelPlugin's openCertWindow only marks the logged-in account as certified and never
        // calls the observer, so an empty observer is enough.
        GPApiFactory.getGPApi().openCertWindow(new IGPOpenCertWindowObsv() {
        });
        game.call("QueryCert");
        assertEquals(1, logged(SDK, "玩家是否已实名：true"));
    }
}
