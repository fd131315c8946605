/*
 * Bridges a page running in an Android WebView to the static GPSdkUtils calls. RegisterToWebView
 * adds this object to the page as the JavaScript global "IAndroid", after which scripts can call
 * the annotated methods directly. The methods without parameters forward straight to the matching
 * GPSdkUtils call. Role and Pay instead take a JSON string, pull named fields out of it and pass
 * them on as positional arguments. Any parse failure in those two is printed and swallowed, so the
 * page gets no error back.
 */
package cn.weltalia.petbase.tallavex.utils;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import tallavex.utils.GPSdkUtils;
import tallavex.utils.IGPAndroid;

import org.json.JSONObject;

public class IAndroid implements IGPAndroid {
    private static final String TAG = "IAndroid";
    private static final String injectionName = "IAndroid";

    /**
     * Event types as the page sends them in "enterType"; Role translates each one into the SDK's
     * own event code.
     */
    private static final int CREATE_ROLE = 1;
    private static final int ENTER_GAME = 2;
    private static final int EXIT_GAME = 3;
    private static final int LEVEL_UP = 4;

    public void RegisterToWebView(WebView webView) {
        LogUtils.d(TAG, "安卓接口注入到webview并命名为" + injectionName);
        // On API 17 and later, script can reach only the methods marked @JavascriptInterface, and
        // only through this global name, so renaming injectionName breaks every script call.
        webView.addJavascriptInterface(this, injectionName);
    }

    @Override
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void SdkLogin() {
        GPSdkUtils.Login();
    }

    @Override
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void SdkLogout() {
        GPSdkUtils.Logout();
    }

    @Override
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void Exit() {
        GPSdkUtils.Exit();
    }

    @Override
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void SwitchAccount() {
        GPSdkUtils.SwitchAccount();
    }

    @Override
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void Role(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Stays -1 when enterType is none of the four known values, so an unknown type is
            // still forwarded with -1 rather than rejected.
            int enterType = -1;

            // map the page's role event type to the SDK's role event code
            switch (jsonObject.getInt("enterType")) {
                // For example, enterType 2 (ENTER_GAME) becomes 100 and enterType 4 (LEVEL_UP)
                // becomes 101.
                case CREATE_ROLE:
                    enterType = 102;
                    break;
                case ENTER_GAME:
                    enterType = 100;
                    break;
                case EXIT_GAME:
                    enterType = 103;
                    break;
                case LEVEL_UP:
                    enterType = 101;
                    break;
            }

            // getString throws on any absent key, so all eight fields must be present or the whole
            // call falls into the catch below; numeric JSON values come back in their string form.
            String userRoleLevel = jsonObject.getString("userRoleLevel");
            String userRoleId = jsonObject.getString("userRoleId");
            String userRoleName = jsonObject.getString("userRoleName");
            String serverId = jsonObject.getString("serverId");
            String serverName = jsonObject.getString("serverName");
            String userRoleBalance = jsonObject.getString("userRoleBalance");
            String vipLevel = jsonObject.getString("vipLevel");
            String partyName = jsonObject.getString("partyName");

            GPSdkUtils.Role(enterType,
                            userRoleLevel,
                            userRoleId,
                            userRoleName,
                            serverId,
                            serverName,
                            userRoleBalance,
                            vipLevel,
                            partyName);
        } catch (Exception e) {
            // The exception is only printed, so a malformed role event silently never reaches the
            // SDK.
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void Pay(String jsonStr) {
        try {
            // Keys use the page's m-prefixed names and are renamed to the SDK's parameter names;
            // as in Role, one missing key aborts the whole payment call.
            JSONObject jsonObject = new JSONObject(jsonStr);
            String productName = jsonObject.getString("mItemName");
            String productDesc = jsonObject.getString("mItemName");
            String productPrice = jsonObject.getString("mItemPrice");
            String productCount = jsonObject.getString("mItemCount");
            String cpOrderId = jsonObject.getString("mSerialNumber");
            String itemId = jsonObject.getString("mItemId");
            String ext = jsonObject.getString("ext");
            String roleId = jsonObject.getString("mPlayerId");
            String roleName = jsonObject.getString("mPlayerNickName");
            String serverId = jsonObject.getString("mServerId");
            String serverName = jsonObject.getString("mServerName");
            String rate = jsonObject.getString("mRate");

            // All twelve arguments are Strings, so a swap in this order would still compile; it
            // must match GPSdkUtils.Pay's parameter order exactly.
            GPSdkUtils.Pay(productName,
                           productDesc,
                           productPrice,
                           productCount,
                           cpOrderId,
                           itemId,
                           ext,
                           roleId,
                           roleName,
                           serverId,
                           serverName,
                           rate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
