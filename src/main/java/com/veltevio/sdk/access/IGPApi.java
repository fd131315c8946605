/*
 * Game-facing SDK contract that covers init with an app ID and key, login and relogin, player info
 * upload, purchase, exit, certification queries, and forwarding hooks for each Activity lifecycle
 * callback. Long-running calls report through their observer interfaces rather than return values,
 * while isLogin and the token, uin and account getters return state directly.
 */
package com.veltevio.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * SDK接口, 游戏通过GPApiFactory获取
 */
public interface IGPApi {
    String getVersion();

    void setLogOpen(boolean value);

    /**
     * initObsv receives a GPSDKInitResult whose mInitErrCode gives the outcome.
     */
    void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv initObsv);

    void login(Context context, IGPUserObsv userObsv);

    void login(Activity activity, IGPUserObsv userObsv);

    void reLogin(Context context, IGPUserObsv userObsv);

    void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv uploadObserver);

    void createPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv uploadObserver);

    /**
     * The request's checkIsValid rules describe what a usable payment must contain.
     */
    void buy(GPSDKGamePayment gamePayment, IGPPayObsv payObsv);

    boolean isLogin();

    String getLoginToken();

    String getLoginUin();

    void logout();

    String getAccountName();

    void exit(IGPExitObsv exitObsv);

    void configure(int control);

    /**
     * The observer is told about logouts and account switches that start inside the SDK rather
     * than from a game call.
     */
    void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);

    String getChannelName();

    void queryCertInfo(IGPQueryCertInfoObsv observer);

    void openCertWindow(IGPOpenCertWindowObsv observer);

    /**
     * Each of these takes the activity the game is forwarding the matching Android callback from.
     */
    void onNewIntent(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);
}
