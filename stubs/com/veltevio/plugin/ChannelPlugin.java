/*
 * Stand-in for the publisher's channel plugin (gp_sdk_plugin.apk): its sign-in, billing and
 * real-name services are not rebuilt. It keeps one account in memory so that the SDK's calls
 * get real answers; it has no billing service, so no purchase is ever paid.
 */
package com.veltevio.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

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
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;

import java.util.UUID;

public class ChannelPlugin implements IGPApi {
    private static final String TAG = "ChannelPlugin";
    /** the answer of an order that was not paid: the player did not complete a purchase */
    private static final int PAY_NOT_PAID = 4;

    private String uin;
    private String token;
    private boolean certified;
    private IGPSDKInnerEventObserver innerEventObserver;

    public ChannelPlugin(Context context) {
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public void setLogOpen(boolean value) {
    }

    @Override
    public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv initObsv) {
        GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 2 : 0;
        initObsv.onInitFinish(result);
    }

    @Override
    public void login(Context context, IGPUserObsv userObsv) {
        uin = UUID.randomUUID().toString();
        token = UUID.randomUUID().toString();
        certified = false;
        Log.d(TAG, "login uin=" + uin);
        userObsv.onFinish(new GPUserResult());
    }

    @Override
    public void login(Activity activity, IGPUserObsv userObsv) {
        login((Context) activity, userObsv);
    }

    @Override
    public void reLogin(Context context, IGPUserObsv userObsv) {
        login(context, userObsv);
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv uploadObserver) {
        Log.d(TAG, "uploadPlayerInfo type=" + playerInfo.mType + " player=" + playerInfo.mPlayerId);
        GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
        result.mResultCode = isLogin() ? 0 : 1;
        uploadObserver.onUploadFinish(result);
    }

    @Override
    public void createPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv uploadObserver) {
        uploadPlayerInfo(playerInfo, uploadObserver);
    }

    @Override
    public void buy(GPSDKGamePayment gamePayment, IGPPayObsv payObsv) {
        Log.d(TAG, "buy order=" + gamePayment.mSerialNumber + " item=" + gamePayment.mItemId);
        GPPayResult result = new GPPayResult();
        result.mErrCode = isLogin() ? PAY_NOT_PAID : -1;
        payObsv.onPayFinish(result);
    }

    @Override
    public boolean isLogin() {
        return uin != null;
    }

    @Override
    public String getLoginToken() {
        return token;
    }

    @Override
    public String getLoginUin() {
        return uin;
    }

    @Override
    public void logout() {
        uin = null;
        token = null;
        certified = false;
        if (innerEventObserver != null) {
            innerEventObserver.onSdkLogout();
        }
    }

    @Override
    public String getAccountName() {
        return uin == null ? null : "player-" + uin.substring(0, 8);
    }

    @Override
    public void exit(IGPExitObsv exitObsv) {
        GPExitResult result = new GPExitResult();
        result.mResultCode = 1;
        exitObsv.onExitFinish(result);
    }

    @Override
    public void configure(int control) {
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        innerEventObserver = observer;
    }

    @Override
    public String getChannelName() {
        return "tallavex";
    }

    @Override
    public void queryCertInfo(IGPQueryCertInfoObsv observer) {
        GPQueryCertResult result = new GPQueryCertResult();
        result.mErrCode = isLogin() ? 0 : 1;
        GPQueryCertInfo info = new GPQueryCertInfo();
        info.mHasCertified = certified;
        info.mAge = certified ? 18 : 0;
        observer.onQueryCertInfoFinish(result, info);
    }

    @Override
    public void openCertWindow(IGPOpenCertWindowObsv observer) {
        certified = isLogin();
    }

    @Override
    public void onNewIntent(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }
}
