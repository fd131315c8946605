/*
 * Checks the order path from the page's Pay call. Without a login, the SDK reports no login. After
 * a login, a valid order reaches ChannelPlugin, which answers it unpaid. An order with a zero
 * count or an empty name is refused as a parameter error.
 */
package cn.weltalia.petbase.tallavex;

import static com.veltevio.sdkf.Waits.logged;
import static com.veltevio.sdkf.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends StartedGame {
    /**
     * Builds a Pay line from one fixed valid order, changing only the item count and name;
     * org.json reads the single-quoted JSON leniently.
     */
    private static String order(String count, String name) throws Exception {
        return "Pay " + new JSONObject("{'mItemPrice':'6','mSerialNumber':'order-1','mItemId':'gems60','ext':'x',"
                + "'mPlayerId':'r-1','mPlayerNickName':'Mira','mServerId':'s1','mServerName':'Dawn','mRate':'10'}")
                .put("mItemCount", count).put("mItemName", name);
    }

    private static long buys() {
        // Counts ChannelPlugin's buy log lines, which come to one for each order the plugin
        // received.
        return ShadowLog.getLogsForTag("ChannelPlugin").stream().filter(item -> item.msg.startsWith("buy")).count();
    }

    @Test
    public void aValidOrderReachesTheBillingWhichLeavesItUnpaid() throws Exception {
        game.call(order("1", "60 gems"));
        assertEquals(1, logged(SDK, "支付回调:无登陆"));

        game.call("SdkLogin");
        waitFor(() -> lastUrl().contains("loginResult"));
        game.call(order("1", "60 gems"));
        assertEquals(1, logged(SDK, "支付回调:用户取消"));
        // The count is two because the order sent before login also reached the plugin, which
        // answered it as not logged in.
        assertEquals(2, buys());

        game.call(order("0", "60 gems"));
        game.call(order("1", ""));
        assertEquals(2, logged(SDK, "支付回调:参数错误"));
        // The count is still two, so neither invalid order reached the plugin.
        assertEquals(2, buys());
    }
}
