/*
 * Sends SDK callback results back into the page by loading a javascript: URL in the WebView held
 * since construction. Only login and account-switch results are passed to the page, a logout
 * reloads the page, and the remaining callbacks do nothing.
 */
package cn.weltalia.petbase.tallavex.utils;

import android.webkit.WebView;

import tallavex.utils.IGPJs;

public class JsInterface implements IGPJs {
    private static final String TAG = "IJs";

    private WebView webView;

    private static final String INIT_RESULT = "initResult";
    private static final String LOGIN_RESULT = "loginResult";
    private static final String LOGOUT_RESULT = "logoutResult";
    private static final String SWITCH_ACCOUNT_RESULT = "switchAccountResult";

    public JsInterface(WebView webView) {
        this.webView = webView;
    }

    private void callJs(String func, String params) {
        // Example: func "loginResult" with params {"uid":1} loads
        // javascript:GamePlatform.Instance().IJs({"func":"loginResult","params":{"uid":1}});
        // params is inserted unquoted, so it must already be valid JSON text.
        String js = "javascript:GamePlatform.Instance().IJs(" + "{" + "\"func\":" + "\"" + func + "\"," + "\"params\":" + params + "})";
        LogUtils.d(TAG, "调用js: " + js);
        this.webView.loadUrl(js);
    }

    @Override
    public void InitResult(boolean result) {
    }

    @Override
    public void LoginResult(String params) {
        callJs(LOGIN_RESULT, params);
    }

    @Override
    public void LogoutResult(boolean result) {
        // The page is reloaded whatever the result flag is, instead of being told through callJs.
        webView.reload();
    }

    @Override
    public void SwitchAccountFailed() {
    }

    @Override
    public void SwitchAccountCancel() {
    }

    @Override
    public void SwitchAccountResult(String params) {
        callJs(SWITCH_ACCOUNT_RESULT, params);
    }

    @Override
    public void PayFailed() {
    }

    @Override
    public void PayCancel() {
    }

    @Override
    public void PayResult(String result) {
    }

    @Override
    public void ExitResult(boolean result) {
    }
}
