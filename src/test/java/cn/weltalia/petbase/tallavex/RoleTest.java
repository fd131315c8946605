/*
 * Checks that the page's Role call uploads the role to ChannelPlugin, with the page's enterType
 * mapped to an SDK event code. The upload fails before login and succeeds after it, and a role
 * without partyName is still sent.
 */
package cn.weltalia.petbase.tallavex;

import static com.veltevio.sdkf.Waits.logged;
import static com.veltevio.sdkf.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class RoleTest extends StartedGame {
    /**
     * A role with every field filled in; each case adds its own enterType.
     */
    private static final String ROLE = "{'userRoleLevel':'12','userRoleId':'r-1','userRoleName':'Mira','serverId':'s1',"
            + "'serverName':'Dawn','userRoleBalance':'300','vipLevel':'1','partyName':'Owls'}";

    /** What the plugin received, one line an upload. */
    private static List<String> uploads() {
        // Keeps only the upload lines, in log order, so the last entry is always the newest
        // upload.
        return ShadowLog.getLogsForTag("ChannelPlugin").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("uploadPlayerInfo")).collect(Collectors.toList());
    }

    @Test
    public void thePluginGetsTheRoleUnderTheSdkEventCode() throws Exception {
        // This upload before login never reaches the plugin: of the five uploads counted at the
        // end, four come from the loop and one is the role without a party.
        game.call("Role " + new JSONObject(ROLE).put("enterType", 2));
        assertEquals(1, logged(SDK, "上报数据回调:失败"));

        game.call("SdkLogin");
        waitFor(() -> lastUrl().contains("loginResult"));
        // Each pair holds an enterType and the event code the plugin must receive; for example,
        // enterType 1 arrives as type=102 and enterType 4 as type=101.
        int[][] codes = {{1, 102}, {2, 100}, {3, 103}, {4, 101}};
        for (int[] code : codes) {
            game.call("Role " + new JSONObject(ROLE).put("enterType", code[0]));
            assertEquals("uploadPlayerInfo type=" + code[1] + " player=r-1", uploads().get(uploads().size() - 1));
        }
        assertEquals(4, logged(SDK, "上报数据回调:成功"));

        JSONObject withoutParty = new JSONObject(ROLE).put("enterType", 2);
        withoutParty.remove("partyName");
        game.call("Role " + withoutParty);
        // A fifth upload shows that a role missing partyName is still sent to the plugin.
        assertEquals(5, uploads().size());
    }
}
