/*
 * Hosts the game page in a full-screen WebView and starts an external SDK before loading it.
 * onCreate builds the WebView with JavaScript on, registers the Java bridge objects, wraps a
 * JsInterface and the main-thread handler in a GPMessageHandler, and then calls initSdk. The page
 * URL is loaded only when the handler receives SDK_INIT_SUCCESS, and the activity finishes only on
 * SDK_EXIT_SUCCESS. The back key starts the SDK's exit flow instead of closing the activity
 * itself.
 */
package cn.weltalia.petbase.tallavex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.weltalia.petbase.tallavex.utils.IAndroid;
import cn.weltalia.petbase.tallavex.utils.JsInterface;
import tallavex.utils.GPSdkUtils;
import tallavex.utils.messages.GPMessageCode;
import tallavex.utils.messages.GPMessageHandler;

public class MainActivity extends Activity {
    private WebView webView;
    private GPMessageHandler messageHandler;

    /**
     * Bound to the main looper, so loadUrl and finish run on the UI thread whichever thread sends
     * the message; codes other than the two below are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GPMessageCode.SDK_INIT_SUCCESS:
                    webView.loadUrl(getString(R.string.game_url));
                    break;
                case GPMessageCode.SDK_EXIT_SUCCESS:
                    finish();
                    break;
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);

        // The bridges are registered before any URL is loaded, so they are present when the page's
        // scripts first run.
        new IAndroid().RegisterToWebView(webView);
        JsInterface jsInterface = new JsInterface(webView);
        messageHandler = new GPMessageHandler(this, jsInterface, handler);
        initSdk();
    }

    private void initSdk() {
        GPSdkUtils.Init(this, messageHandler, getString(R.string.gp_app_id), getString(R.string.gp_app_key));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the activity closes only through
        // SDK_EXIT_SUCCESS.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GPSdkUtils.OnPressExitBtn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 玩家授予权限后再初始化SDK
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // initSdk runs again for any request code and whatever grantResults holds, so Init can be
        // called more than once in one activity's life.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        initSdk();
    }
}
