/*
 * Public IGPApi implementation that games call: it logs the call, sometimes notifies ApiCallHook,
 * and forwards each method to the PluginApiRouter singleton, which hands the work to a dynamically
 * loaded plugin. Loading the class runs SdkBootstrap through the static initializer, and the first
 * call that reaches PluginApiRouter.getInstance starts plugin loading. initSdk stores the
 * application context in AppContextHolder and posts the router call to the main looper.
 * login(Context) is posted the same way, while the other calls run on the caller's thread. buy
 * rejects an invalid payment locally before any routing happens.
 */
package com.veltevio.sdkf.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdkf.hook.ApiCallHook;
import com.veltevio.sdkf.init.SdkBootstrap;
import com.veltevio.sdkf.util.AppContextHolder;

public class GPApiEntry implements IGPApi {
  /**
   * Holds the result of SdkBootstrap.bootstrap, so a false result lets a later ensureInitialized
   * call try again; once it is true, bootstrap is not run again from here.
   */
  private static boolean initialized = false;

  static {
    // Runs when the class is first loaded, so bootstrap is attempted before any instance method
    // can be reached.
    ensureInitialized();
  }

  public static void ensureInitialized() {
    if (!initialized) {
      initialized = SdkBootstrap.bootstrap();
    }
  }

  /**
   * Posts to the main looper of the context held by AppContextHolder, so that context must already
   * be set; initSdkOnMainThread sets it before its own post. The runnable runs later, so callers
   * return before the router is reached.
   */
  private void runOnMainThread(Runnable r) {
    Handler handler = new Handler(AppContextHolder.getContext().getMainLooper());
    handler.post(r);
  }

  @Override
  public String getVersion() {
    return PluginApiRouter.getInstance().getVersion();
  }

  @Override
  public void setLogOpen(boolean value) {
  }

  @Override
  public void initSdk(final Context context, final String appid, final String appkey, final IGPSDKInitObsv initObsv) {
    Log.i("GPApi", "invoke tallavex init");
    initSdkOnMainThread(context, appid, appkey, initObsv, true);
  }

  private void initSdkOnMainThread(final Context context, final String appid, final String appkey,
                                   final IGPSDKInitObsv initObsv, boolean isMainAct) {
    // Stores the application context first, because runOnMainThread and buy's validation read it
    // from AppContextHolder; a context whose application context is not an Application would fail
    // this cast.
    AppContextHolder.init((Application) context.getApplicationContext());
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        PluginApiRouter.getInstance().initSdk(context, appid, appkey, initObsv);
      }
    });
  }

  @Override
  public void login(final Context context, final IGPUserObsv userObsv) {
    Log.i("GPApi", "invoke tallavex login");
    ApiCallHook.onApiCall();
    // Posted rather than run inline, unlike the Activity overload below, which calls the router on
    // the current thread.
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        PluginApiRouter.getInstance().login(context, userObsv);
      }
    });
  }

  @Override
  public void login(Activity activity, IGPUserObsv userObsv) {
    Log.i("GPApi", "invoke tallavex login");
    ApiCallHook.onApiCall();
    PluginApiRouter.getInstance().login(activity, userObsv);
  }

  @Override
  public void reLogin(Context context, IGPUserObsv userObsv) {
    PluginApiRouter.getInstance().reLogin(context, userObsv);
  }

  @Override
  public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv uploadObserver) {
    Log.i("GPApi", "invoke tallavex uploadPlayerInfo");
    PluginApiRouter.getInstance().uploadPlayerInfo(playerInfo, uploadObserver);
  }

  @Override
  public void createPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv uploadObserver) {
    Log.i("GPApi", "invoke tallavex createPlayerInfo");
    // Sends the info through the router's upload path, so creating and uploading player info
    // behave the same from here.
    PluginApiRouter.getInstance().uploadPlayerInfo(playerInfo, uploadObserver);
  }

  @Override
  public void buy(GPSDKGamePayment gamePayment, IGPPayObsv payObsv) {
    Log.i("GPApi", "invoke tallavex buy");
    // gamePayment must be non-null, since it is dereferenced here before validation.
    Log.i("GPApi", gamePayment.toString());
    ApiCallHook.onApiCall();
    // An invalid payment is answered synchronously with error code -2 on the caller's thread and
    // never reaches the router or the plugin.
    if (!gamePayment.checkIsValid(AppContextHolder.getContext())) {
      GPPayResult result = new GPPayResult();
      result.mErrCode = -2;
      payObsv.onPayFinish(result);
      return;
    }

    PluginApiRouter.getInstance().buy(gamePayment, payObsv);
  }

  @Override
  public boolean isLogin() {
    return PluginApiRouter.getInstance().isLogin();
  }

  @Override
  public String getLoginToken() {
    return PluginApiRouter.getInstance().getLoginToken();
  }

  @Override
  public String getLoginUin() {
    return PluginApiRouter.getInstance().getLoginUin();
  }

  @Override
  public void logout() {
    PluginApiRouter.getInstance().logout();
  }

  @Override
  public String getAccountName() {
    return PluginApiRouter.getInstance().getAccountName();
  }

  @Override
  public void exit(IGPExitObsv exitObsv) {
    PluginApiRouter.getInstance().exit(exitObsv);
  }

  @Override
  public void configure(int control) {
    PluginApiRouter.getInstance().configure(control);
  }

  @Override
  public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
    PluginApiRouter.getInstance().setSDKInnerEventObserver(observer);
  }

  @Override
  public String getChannelName() {
    return PluginApiRouter.getInstance().getChannelName();
  }

  /**
   * 查询实名认证信息
   *
   * @param observer 实名认证查询回调
   */
  @Override
  public void queryCertInfo(IGPQueryCertInfoObsv observer) {
    Log.i("GPApi", "invoke tallavex queryCertInfo");
    PluginApiRouter.getInstance().queryCertInfo(observer);
  }

  /**
   * 开启实名认证弹窗
   *
   * @param observer 实名认证弹窗状况回调
   */
  @Override
  public void openCertWindow(IGPOpenCertWindowObsv observer) {
    Log.i("GPApi", "invoke tallavex openCertWindow");
    PluginApiRouter.getInstance().openCertWindow(observer);
  }


  @Override
  public void onNewIntent(Activity activity) {
    // Lifecycle callbacks from here down are passed to the router unchanged.
    PluginApiRouter.getInstance().onNewIntent(activity);
  }

  @Override
  public void onActivityResult(Activity activity, int arg0, int arg1, Intent arg2) {
    PluginApiRouter.getInstance().onActivityResult(activity, arg0, arg1, arg2);
  }

  @Override
  public void onStart(Activity activity) {
    PluginApiRouter.getInstance().onStart(activity);
  }

  @Override
  public void onCreate(Activity activity) {
    PluginApiRouter.getInstance().onCreate(activity);
  }

  @Override
  public void onDestroy(Activity activity) {
    PluginApiRouter.getInstance().onDestroy(activity);
  }

  @Override
  public void onPause(Activity activity) {
    PluginApiRouter.getInstance().onPause(activity);
  }

  @Override
  public void onRestart(Activity activity) {
    PluginApiRouter.getInstance().onRestart(activity);
  }

  @Override
  public void onResume(Activity activity) {
    PluginApiRouter.getInstance().onResume(activity);
  }

  @Override
  public void onStop(Activity activity) {
    PluginApiRouter.getInstance().onStop(activity);
  }
}
