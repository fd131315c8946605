/*
 * Turns SDK result messages into calls on the IGPJs callback. Each message's what is a
 * GPMessageCode and its obj carries either a String payload (login, switch and pay success) or
 * error detail, whose toString is logged and shown in an alert dialog. A login cancel or failure
 * starts the login again through GPSdkUtils.Login(). Init success and exit success are also sent
 * on to the activity's handler. Codes not listed are ignored.
 */
package tallavex.utils.messages;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import tallavex.utils.GPSdkUtils;
import tallavex.utils.IGPJs;
import tallavex.utils.LogUtils;

/*
 *
 * 消息主类
 *
 */

public class GPMessageHandler extends Handler {
    private final String TAG = "HandleMsg";
    private final Activity activity;
    private final IGPJs iGPJs;
    /**
     * Receives only the init-success and exit-success codes, each as a new Message with what set
     * and no obj.
     */
    private final Handler activityHandler;

    /**
     * super() binds this handler to the calling thread's Looper, so that thread must have one.
     */
    public GPMessageHandler(Activity activity, IGPJs iGPJs, Handler activityHandler) {
        super();
        this.activity = activity;
        this.iGPJs = iGPJs;
        this.activityHandler = activityHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        Object obj = msg.obj;
        switch (what) {
            case GPMessageCode.SDK_INIT_SUCCESS:
                LogUtils.d(TAG, "Sdk init success !");
                // A new Message is built instead of resending msg, because msg is still in use by
                // the Looper during dispatch and cannot be queued a second time.
                Message m = new Message();
                m.what = what;
                activityHandler.sendMessage(m);
                // The activity handler is notified before the JS callback learns that init
                // succeeded.
                iGPJs.InitResult(true);
                break;
            case GPMessageCode.SDK_INIT_FAILED:
                LogUtils.d(TAG, "Sdk init failed !" + obj.toString());
                showAlert(activity, "SDK错误", "SDK初始化错误\n" + obj.toString());
                iGPJs.InitResult(false);
                break;

            case GPMessageCode.SDK_LOGIN_SUCCESS:
                LogUtils.d(TAG, "Sdk login success !");
                // obj is cast directly to String, so senders of this code must pass a String.
                iGPJs.LoginResult((String) obj);
                break;
            case GPMessageCode.SDK_LOGIN_CANCEL:
                LogUtils.d(TAG, "Sdk login cancel !");
                // A cancelled login immediately asks for login again, so the prompt repeats until
                // it succeeds or fails.
                GPSdkUtils.Login();
                break;
            case GPMessageCode.SDK_LOGIN_FAILED:
                LogUtils.d(TAG, "Sdk login failed !" + obj.toString());
                showAlert(activity, "SDK错误", "SDK登录错误\n" + obj.toString());
                GPSdkUtils.Login();
                break;

            case GPMessageCode.SDK_LOGOUT_SUCCESS:
                LogUtils.d(TAG, "Sdk logout success !");
                iGPJs.LogoutResult(true);
                break;
            case GPMessageCode.SDK_LOGOUT_FAILED:
                LogUtils.d(TAG, "Sdk logout failed !" + obj.toString());
                showAlert(activity, "SDK错误", "SDK注销错误\n" + obj.toString());
                iGPJs.LogoutResult(false);
                break;

            case GPMessageCode.SDK_SWITCH_ACCOUNT_SUCCESS:
                LogUtils.d(TAG, "Sdk switch account success !");
                iGPJs.SwitchAccountResult((String) obj);
                break;
            case GPMessageCode.SDK_SWITCH_ACCOUNT_CANCEL:
                LogUtils.d(TAG, "Sdk switch account cancel !");
                iGPJs.SwitchAccountCancel();
                break;
            case GPMessageCode.SDK_SWITCH_ACCOUNT_FAILED:
                LogUtils.d(TAG, "Sdk switch account failed !" + obj.toString());
                showAlert(activity, "SDK错误", "SDK切换账号错误\n" + obj.toString());
                iGPJs.SwitchAccountFailed();
                break;

            case GPMessageCode.SDK_PAY_SUCCESS:
                LogUtils.d(TAG, "Sdk pay success !" + obj.toString());
                iGPJs.PayResult((String) obj);
                break;
            case GPMessageCode.SDK_PAY_CANCEL:
                LogUtils.d(TAG, "Sdk pay cancel !" + obj.toString());
                iGPJs.PayCancel();
                break;
            case GPMessageCode.SDK_PAY_FAILED:
                LogUtils.d(TAG, "Sdk pay failed !" + obj.toString());
                iGPJs.PayFailed();
                break;

            case GPMessageCode.SDK_EXIT_SUCCESS:
                LogUtils.d(TAG, "Sdk exit success !");
                iGPJs.ExitResult(true);
                // Reuses the variable m declared in the init case, since every case shares the
                // switch's scope. Here the JS side is told before the activity, the reverse of the
                // init order.
                m = new Message();
                m.what = what;
                activityHandler.sendMessage(m);
                break;
            case GPMessageCode.SDK_EXIT_FAILED:
                LogUtils.d(TAG, "Sdk exit failed !" + obj.toString());
                showAlert(activity, "SDK错误", "SDK退出错误\n" + obj.toString());
                iGPJs.ExitResult(false);
                break;
        }
    }

    /**
     * Posts the dialog to the UI thread, so it can be called even when this handler's Looper is
     * not the main one. The activity parameter hides the field of the same name.
     */
    private void showAlert(Activity activity, final String title, final String content) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(content).create().show();
            }
        });
    }
}
