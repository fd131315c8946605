/*
 * Wraps the IGPApi game SDK behind static methods that share one activity, handler and API
 * instance. Init stores the activity, handler and app credentials; sdkInterfaceInit then builds
 * one observer per SDK callback and obtains the API asynchronously from GPApiFactory, and tryInit
 * starts SDK init once permissions allow. Outcomes the game must act on (init, login, account
 * switch, logout, exit) are posted to the handler as Messages keyed by GPMessageCode, while the
 * rest are only logged. Every public action except QueryCert calls through the iGPApi field, so
 * each depends on the factory callback having run first.
 */
package tallavex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.veltevio.sdk.access.Callback;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPQueryCertInfo;
import com.veltevio.sdk.access.GPQueryCertResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;

import tallavex.utils.messages.GPMessageCode;

import org.json.JSONObject;

public class GPSdkUtils {

    private static final String TAG = "SdkUtils";
    /**
     * Set only by a code-0 init callback; while it is false, each Init rebuilds every observer and
     * requests the API again.
     */
    private static boolean isInited = false;
    /**
     * Stored by Init and used by Login, SwitchAccount and Pay; the observers instead capture the
     * activity passed to sdkInterfaceInit.
     */
    private static Activity activity;
    private static String appId;
    private static String appKey;
    /**
     * Null until the GPApiFactory callback assigns it, so calls made through it before then fail
     * with NullPointerException.
     */
    private static IGPApi iGPApi;
    private static IGPUserObsv iGPUserObsv;
    private static IGPSDKInitObsv iGPSdkInitObsv;
    private static IGPUploadPlayerInfoObsv iGPUploadPlayerInfoObsv;
    private static IGPExitObsv iGPExitObsv;
    private static IGPPayObsv iGPPayObsv;
    private static IGPQueryCertInfoObsv iGPQueryCertInfoObsv;
    private static Handler handler;
    /**
     * Decides whether a successful login is reported as an account switch; cleared by Init and by
     * the SDK logout event, set after each successful login.
     */
    private static boolean isSwitch;

    public static void Init(Activity activity,Handler pHandler,String appId,String appKey) {
        handler=pHandler;
        GPSdkUtils.activity=activity;
        GPSdkUtils.appId=appId;
        GPSdkUtils.appKey=appKey;
        // Reset so that the first successful login after Init posts SDK_LOGIN_SUCCESS rather than
        // a switch.
        isSwitch = false;
        sdkInterfaceInit(activity,appId,appKey);
    }

    private static void sdkInterfaceInit(final Activity activity,final String appId,final String appKey) {
    	// After a successful init, a repeat Init only updates the stored fields; the observers and
    	// API built earlier stay in place.
    	if (!isInited) {
            //登陆回调
            iGPUserObsv = new IGPUserObsv() {
				@Override
                public void onFinish(GPUserResult result) {
                    switch (result.mErrCode) {
                        case 0: {
                            LogUtils.d(TAG, "登录回调:登录成功");
                            LogUtils.d(TAG, "可通过getLoginUin获取用户唯一uid");
                            LogUtils.d(TAG, "可通过getLoginToken获取用户的令牌");
                            //这里处理登陆成功后的逻辑
                            try {
                                Message msg = new Message();
                                LogUtils.d(TAG, "本次登录是否为切换账号登录？" + isSwitch);
                                // Example: after Init, a successful Login sees isSwitch false,
                                // posts SDK_LOGIN_SUCCESS and sets the flag; a later successful
                                // SwitchAccount then posts SDK_SWITCH_ACCOUNT_SUCCESS. A second
                                // Login with no SDK logout in between is also reported as a
                                // switch.
                                if (isSwitch) {
                                    //切换账号成功
                                    msg.what = GPMessageCode.SDK_SWITCH_ACCOUNT_SUCCESS;
                                }else {
                                    //登录成功
                                    msg.what = GPMessageCode.SDK_LOGIN_SUCCESS;
                                }
                                // The payload is a JSON string with keys uid and token, both read
                                // back from the API right after the login finishes.
                                JSONObject obj = new JSONObject();
                                obj.put("uid", iGPApi.getLoginUin());
                                obj.put("token", iGPApi.getLoginToken());
                                msg.obj = obj.toString();
                                sendMessage(msg);
                                // Set only after posting, so the message reflects the previous
                                // state; if anything in the try throws, nothing is posted and the
                                // flag is left unchanged.
                                isSwitch = true;
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // A failed login is only logged; the handler receives no message.
                        case 1: {
                            LogUtils.d(TAG, "登录回调:登录失败");
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
			//初始化回调
            iGPSdkInitObsv = new IGPSDKInitObsv() {
                @Override
                public void onInitFinish(GPSDKInitResult initResult) {
                    LogUtils.d(TAG, "GPSDKInitResult mInitErrCode: " + initResult.mInitErrCode);
                    LogUtils.d(TAG, "loginToken" + iGPApi.getLoginToken());
                    // Only code 0 posts a message; network, configuration and update-required
                    // results are only logged, so the handler hears nothing when init fails.
                    switch (initResult.mInitErrCode) {
                        //初始化成功
                        case 0: {
                            LogUtils.d(TAG, "初始化回调:初始化成功");
                            //初始化成功后置位
                            isInited = true;
                            Message msg = new Message();
                            msg.what = GPMessageCode.SDK_INIT_SUCCESS;
                            sendMessage(msg);
                            break;
                        }
                        //初始化网络错误
                        case 1: {
                            LogUtils.d(TAG, "初始化回调:初始化网络错误");
                            break;
                        }
                        //初始化配置错误
                        case 2: {
                            LogUtils.d(TAG, "初始化回调:初始化配置错误");
                            break;
                        }
                        //需要更新
                        case 3: {
                            LogUtils.d(TAG, "初始化回调:游戏需要更新");
                            break;
                        }
                        default:
                            break;
                    }

                }
            };
            //上报数据返回
            iGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
                @Override
                public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
                    // The result is logged on the UI thread of the activity captured at setup; no
                    // message is posted.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (gpUploadPlayerInfoResult.mResultCode == 0) {
                                LogUtils.d(TAG, "上报数据回调:成功");
                            }
                            else {
                                LogUtils.d(TAG, "上报数据回调:失败");
                            }
                        }
                    });

                }
            };

            //退出回调
            iGPExitObsv = new IGPExitObsv() {
                @Override
                public void onExitFinish(GPExitResult exitResult) {
                    // Only code 1 tells the game to shut down via SDK_EXIT_SUCCESS; a failed exit
                    // dialog (6) or a dismissed one (7) is only logged.
                    switch (exitResult.mResultCode) {
                        case 1:
                            LogUtils.d(TAG, "退出回调:调用退出游戏，请执行退出逻辑");
                            Message msg = new Message();
                            //退出成功
                            msg.what = GPMessageCode.SDK_EXIT_SUCCESS;
                            sendMessage(msg);
                            break;
                        case 6:
                            LogUtils.d(TAG, "退出回调:调用退出弹框失败");
                            break;
                        case 7:
                            LogUtils.d(TAG, "退出回调:调用关闭退出弹框");
                            break;
                        default:
                            break;
                    }
                }
            };
            //支付回调
            iGPPayObsv = new IGPPayObsv() {
                @Override
                public void onPayFinish(GPPayResult payResult) {
                    // A null result is ignored.
                    if (payResult != null) {
                        handlePayResult(payResult);
                    }
                }
            };
            //查询实名回调
            iGPQueryCertInfoObsv = new IGPQueryCertInfoObsv() {
                @Override
                public void onQueryCertInfoFinish(GPQueryCertResult gpQueryCertResult, GPQueryCertInfo gpQueryCertInfo) {
                    // Certification status and age are only logged; nothing is posted to the
                    // handler.
                    if (gpQueryCertResult.mErrCode == 0) {
                        LogUtils.d(TAG, "玩家是否已实名：" + gpQueryCertInfo.mHasCertified);
                        LogUtils.d(TAG, "玩家的年龄：" + gpQueryCertInfo.mAge);
                    }
                    else {
                        LogUtils.d(TAG, "查询实名信息失败，可能是未登录或发行关系的三方sdk未支持");
                    }
                }
            };
            // The API is delivered through a callback. That callback turns SDK logging off, runs
            // onCreate and registers the logout observer, and only after this does it start init
            // through tryInit.
            GPApiFactory.getGPApiForMarshmellow(activity, new Callback() {
				@Override
                public void onCallBack(IGPApi igpApi) {
                    iGPApi = igpApi;
                    iGPApi.setLogOpen(false);
                    iGPApi.onCreate(activity);
                    iGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                        @Override
                        public void onSdkLogout() {
                            LogUtils.d(TAG, "sdk登出回调:登录成功");
                            //登出后的下一次登录不是切换账号
                            isSwitch = false;
                            Message msg = new Message();
                            //登出成功
                            msg.what = GPMessageCode.SDK_LOGOUT_SUCCESS;
                            sendMessage(msg);
                        }

                        @Override
                        public void onSdkSwitchAccount() {
                            //游戏内切换账号，此处不处理
                        }
                    });
                    tryInit(activity,appId,appKey);
                }
            });

    	}
    }


    /**
     * 已授予READ_PHONE_STATE和WRITE_EXTERNAL_STORAGE权限时初始化SDK，否则申请权限
     */
   private static void tryInit(Activity activity,String appId,String appKey) {
        try {
            // Init runs only when both permissions are granted. When they are not, initSdk is not
            // called here and is tried again only when a later Init reaches this check with
            // isInited still false. Request code 1 is what the activity receives in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                iGPApi.initSdk(activity,appId, appKey, iGPSdkInitObsv);
            }
            else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            }
        }
        catch (Exception e) {
            // Any exception from the permission check or from initSdk falls back to the same
            // permission request.
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
    }

    /**
     * 按下退出按钮时调用
     */
    public static void OnPressExitBtn() {
        // Sends the same exit request as Exit; both report the outcome through the exit observer.
        iGPApi.exit(iGPExitObsv);
    }

    private static void handlePayResult(GPPayResult result){
        // Every pay outcome, including success, is only logged and never forwarded to the handler;
        // unlisted codes fall to the default branch and log the whole result.
        switch (result.mErrCode) {
            // 支付成功
            case 0:
                LogUtils.d(TAG, "支付回调:购买成功");
                break;
            // 订单已经完成
            case 3:
                LogUtils.d(TAG, "支付回调:该订单已经完成");
                break;
            // 余额不足
            case 2:
                LogUtils.d(TAG, "支付回调:余额不足");
                break;
            // 服务器错误
            case 5:
                LogUtils.d(TAG, "支付回调:服务器错误");
                break;
            // 无登陆
            case -1:
                LogUtils.d(TAG, "支付回调:无登陆");
                break;
            // 禁止购买
            case 1:
                LogUtils.d(TAG, "支付回调:用户被限制");
                break;
            // 参数错误
            case -2:
                LogUtils.d(TAG, "支付回调:参数错误");
                break;
            // 用户取消
            case 4:
                LogUtils.d(TAG, "支付回调:用户取消");
                break;
            // 后台正在轮循购买
            case 6:
                LogUtils.d(TAG, "支付回调:后台正在轮循购买");
                break;
            // 后台购买超时
            case 8:
                LogUtils.d(TAG, "支付回调:后台购买超时");
                break;
            // 后台购买成功
            case 7:
                LogUtils.d(TAG, "支付回调:后台购买成功");
                break;
            // 登录态失效
            case 9:
                LogUtils.d(TAG, "支付回调:登录态失效");
                break;
            // 其他错误
            case 1000:
                LogUtils.d(TAG, "支付回调:其他错误");
                break;
            default:
                LogUtils.d(TAG, "支付回调:未知错误 " + result.toString());
                break;
        }
    }


    public static void Login() {
        // Passes the application context; the outcome reaches the login observer, which uses
        // isSwitch to choose the message code.
        iGPApi.login(activity.getApplication(), iGPUserObsv);

    }

    public static void Exit()//退出
    {
        iGPApi.exit(iGPExitObsv);
    }

    public static void Logout() {
        // No observer is passed; only the SDK's onSdkLogout event posts SDK_LOGOUT_SUCCESS and
        // clears isSwitch.
        iGPApi.logout();
    }

    public static void SwitchAccount() {
        // Reuses the login observer, so success posts SDK_SWITCH_ACCOUNT_SUCCESS only when
        // isSwitch is already true from an earlier successful login.
        iGPApi.reLogin(activity.getApplication(),iGPUserObsv);
    }

    public static void QueryCert() {
        // Gets the API from the factory rather than the stored field; the result is only logged by
        // the cert observer.
        GPApiFactory.getGPApi().queryCertInfo(iGPQueryCertInfoObsv);
    }

    public static void Role(int roleType,String roleLv,String roleId,String roleName,String serverId,String serverName,String balance,String vipLv,String guildName) {
        try {
            GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
            gpsdkPlayerInfo.mType = roleType;
            gpsdkPlayerInfo.mGameLevel = roleLv;
            gpsdkPlayerInfo.mPlayerId = roleId;
            gpsdkPlayerInfo.mPlayerNickName = roleName;
            gpsdkPlayerInfo.mServerId = serverId;
            gpsdkPlayerInfo.mServerName = serverName;
            // balance must be an integer string: "120" gives 120, while "12.5" or null throws, the
            // catch prints the trace and nothing is uploaded.
            gpsdkPlayerInfo.mBalance = Integer.valueOf(balance);
            gpsdkPlayerInfo.mGameVipLevel = vipLv;
            gpsdkPlayerInfo.mPartyName = guildName;
            LogUtils.d(TAG, "上报的信息为:" + gpsdkPlayerInfo.mGameLevel + ";" + gpsdkPlayerInfo.mPlayerId + ";" + gpsdkPlayerInfo.mPlayerNickName + ";" + gpsdkPlayerInfo.mServerId + ";" + gpsdkPlayerInfo.mServerName);
            iGPApi.uploadPlayerInfo(gpsdkPlayerInfo, iGPUploadPlayerInfoObsv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Pay(String itemName,String itemDes,String price,String count,String cpOrder,String itemId,String extra,String roleId,String roleName ,String serverId, String serverName ,String rate) {
        try {
            GPSDKGamePayment payParam = new GPSDKGamePayment();
            payParam.mItemName = itemName;
            payParam.mPaymentDes = itemDes;
            // price and rate parse as floats and count as an integer, so "6", "1" and "10" give
            // 6.0, 1 and 10.0. Any value that fails to parse aborts before buy is called, so no
            // purchase starts and the pay observer never runs.
            payParam.mItemPrice = Float.valueOf(price);
            payParam.mItemCount = Integer.valueOf(count);
            payParam.mCurrentActivity = activity;
            payParam.mSerialNumber = cpOrder;
            payParam.mItemId = itemId;
            payParam.mReserved = extra;
            payParam.mPlayerId = roleId;
            payParam.mPlayerNickName = roleName;
            payParam.mServerId = serverId;
            payParam.mServerName = serverName;
            payParam.mRate =Float.valueOf(rate);
            // Only the reserved extra string is logged.
            LogUtils.d(TAG, payParam.mReserved);
            iGPApi.buy(payParam, iGPPayObsv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendMessage(Message msg) {
        // The handler queues the message for asynchronous delivery; with a null handler the
        // message is dropped.
        if (handler != null){
            handler.sendMessage(msg);
        }

    }

}
