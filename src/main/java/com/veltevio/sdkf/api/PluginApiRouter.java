/*
 * Routes each IGPApi call to the plugin that PluginManager has loaded, looking up the
 * implementation per method name with hasInterface and getInterfaceApi. When the plugin does not
 * yet expose a method, calls such as initSdk, login, buy and exit start a thread that blocks on a
 * per-method queue until wakeAllQueues adds tokens, then re-checks the plugin and forwards the
 * saved arguments. pendingCounts holds how many threads wait per method and is shared between
 * those threads and wakeAllQueues. Most deferred calls also show a loading screen through
 * PluginActivity until the plugin is ready, while simple getters return defaults at once.
 */
package com.veltevio.sdkf.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.Stack;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.view.PluginActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.veltevio.sdkf.config.PathConfig;
import com.veltevio.sdkf.plugin.PluginManager;
import com.veltevio.sdkf.util.AppContextHolder;
import com.veltevio.sdkf.util.FileUtil;
import com.veltevio.sdkf.util.LogUtil;
import com.veltevio.sdkf.util.PrefUtil;
import com.veltevio.sdkf.util.ProcessUtil;
import com.veltevio.sdkf.util.VersionUtil;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicIntegerArray;

public class PluginApiRouter implements IGPApi {
  /**
   * Created lazily by getInstance; creating it starts plugin loading.
   */
  private static PluginApiRouter instance;

  /**
   * Each queue carries only wake tokens, and the taken value is discarded; a waiting thread
   * consumes one token per wake-up and then re-checks whether the plugin exposes its method.
   */
  private BlockingQueue<Integer> initQueue = new LinkedBlockingQueue<Integer>();
  private BlockingQueue<Integer> loginQueue = new LinkedBlockingQueue<Integer>();
  private BlockingQueue<Integer> reLoginQueue = new LinkedBlockingQueue<Integer>();
  private BlockingQueue<Integer> buyQueue = new LinkedBlockingQueue<Integer>();
  private BlockingQueue<Integer> exitQueue = new LinkedBlockingQueue<Integer>();
  private BlockingQueue<Integer> observerQueue = new LinkedBlockingQueue<Integer>();
  private BlockingQueue<Integer> certQueue = new LinkedBlockingQueue<Integer>(); // 查询实名认证
  private BlockingQueue<Integer> openCertQueue = new LinkedBlockingQueue<Integer>(); // 打开实名认证弹窗
  /**
   * Number of threads waiting per method, by index: 0 buy, 1 exit, 2 initSdk, 3 login, 4 reLogin,
   * 5 setSDKInnerEventObserver, 6 queryCertInfo, 7 openCertWindow. wakeAllQueues reads these
   * counts to decide how many tokens to add.
   */
  private AtomicIntegerArray pendingCounts = new AtomicIntegerArray(8);

  /**
   * Prepares the directories, and only in the main process initializes PluginManager and loads the
   * plugin file on a background thread, so the constructor returns without waiting for disk work.
   */
  private void loadPlugin() {
    PathConfig.initDirs(AppContextHolder.getContext());
    if (ProcessUtil.isMainProcess()) {
      Log.i("GPApi", "loadPlugin inMainProcess");
      PluginManager.init(AppContextHolder.getContext());
      new Thread() {
        @SuppressLint("LongLogTag")
        @Override
        public void run() {
          String assetVer = AssetExtractor.getAssetVersion();
          Log.i("GPApi", PrefUtil.getString("PLUGIN_INFO_CUR_VERSION") + ", " + assetVer);
          // With no saved version, 0.0.0 is used, so any bundled version counts as newer and the
          // old files are removed. Example: saved 1.2.0 and bundled 1.3.0 compare below zero, so
          // the backup dir, the dex dir and the saved plugin path are deleted before loading.
          String curVer = !TextUtils.isEmpty(PrefUtil.getString("PLUGIN_INFO_CUR_VERSION")) ? PrefUtil.getString("PLUGIN_INFO_CUR_VERSION") : "0.0.0";
          // the bundled plugin is newer than the saved one: drop the old plugin files
          if (VersionUtil.compare(curVer, assetVer) < 0) {
            LogUtil.log("GPApi", "覆盖升级！");
            FileUtil.delete(PathConfig.pluginBackupDir);
            FileUtil.delete(PathConfig.dexDir);
            if (!TextUtils.isEmpty(PrefUtil.getString("PLUGIN_INFO_CUR_PATH", "")))
              FileUtil.delete(PrefUtil.getString("PLUGIN_INFO_CUR_PATH", ""));
          }
          // Runs whether or not the upgrade branch deleted files; the path comes from a fresh
          // AssetExtractor.
          PluginManager.getInstance().loadPlugin(new File(new AssetExtractor().getPluginFilePath()));
        }
      }.start();
    } else {
      // In other processes this method loads no plugin.
      Log.i("GPApi", "loadPlugin is not inMainProcess");
    }
  }

  private PluginApiRouter() {
    loadPlugin();
  }

  /**
   * Synchronized so that concurrent first calls create one instance and run loadPlugin once.
   */
  public static synchronized PluginApiRouter getInstance() {
    if (instance == null) {
      instance = new PluginApiRouter();
    }
    return instance;
  }

  @Override
  public String getVersion() {
    // Prefers the version reported by the loaded plugin; otherwise falls back to the saved plugin
    // version, and then to the bundled asset version when nothing is saved.
    if (PluginManager.getInstance().hasInterface("getVersion")) {
      String pluginVerReal = PluginManager.getInstance().getInterfaceApi("getVersion").getVersion();
      LogUtil.log("GPApi", "getVersion by plugin: " + pluginVerReal);
      return pluginVerReal;
    }

    String saveVer = PrefUtil.getString("PLUGIN_INFO_CUR_VERSION");
    saveVer = !TextUtils.isEmpty(saveVer) ? saveVer : AssetExtractor.getAssetVersion();
    return saveVer;
  }

  @Override
  public void setLogOpen(boolean value) {
    LogUtil.setLogEnabled(false);
    LogUtil.setLogFileEnabled(false);
  }

  @Override
  public void initSdk(final Context context, final String appId, final String appKey, final IGPSDKInitObsv obsv) {

    // With the plugin ready, init runs synchronously on the caller's thread. Otherwise the waiter
    // is counted before its thread starts, so a wakeAllQueues call that arrives before the thread
    // blocks still adds a token for it.
    if (PluginManager.getInstance().hasInterface("initSdk")) {
      PluginManager.getInstance().getInterfaceApi("initSdk").initSdk(context, appId, appKey, obsv);
    }
    else {
      pendingCounts.incrementAndGet(2);
      new Thread() {
        @Override
        public void run() {
          super.run();
          // wait until the plugin has been loaded
          while (true) {
            LogUtil.log("GPApi", "init while");
            try {
              LogUtil.log("GPApi", "wait block");
              // Blocks until a token arrives; an interrupt is only logged, and the loop then takes
              // again.
              initQueue.take();
            } catch (Exception e) {
              e.printStackTrace();
            }
            // A token alone is not enough: the loop continues until the plugin actually exposes
            // initSdk, so early or extra tokens only cause another wait.
            if (pendingCounts.get(2) > 0 && PluginManager.getInstance().hasInterface("initSdk")) {
              LogUtil.log("GPApi", "isInitReady");
              break;
            }
          }
          // Decremented only after leaving the loop, so wakeAllQueues keeps adding a token for
          // this thread until it is released.
          pendingCounts.decrementAndGet(2);
          PluginManager.getInstance().getInterfaceApi("initSdk").initSdk(context, appId, appKey, obsv);
          try {
            // Crash reporting is set up only on this deferred path, and only if the Bugly class
            // can be loaded; any failure, including a missing class, is caught below, so the
            // plugin init call above is unaffected.
            Class<?> bClass = Class.forName("com.tencent.bugly.crashreport.CrashReport");
            if (bClass != null) {
              CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
              // The version string joins the reported plugin version with the saved one; for
              // example, plugin 2.1.0 and saved 2.0.5 give 2.1.0_2.0.5.
              strategy.setAppVersion(PluginApiRouter.this.getVersion() + "_"
                  + PrefUtil.getString("PLUGIN_INFO_CUR_VERSION", "0.0.0"));
              strategy.setAppChannel(PrefUtil.getStringFromPrefs("GPUSER", "GP_CHANNEL_ID"));
              String imei = Stack.getDeviceId((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
              // A null or empty device id falls back to a fixed string, so the Bugly user id is
              // never empty.
              if (imei == null || imei.length() == 0) {
                imei = "Imei-GPSDK";
              }
              CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
              CrashReport.setUserId(imei);
            }
          } catch (Throwable t) {
            t.printStackTrace();
          }
        }
      }.start();
    }
  }

  @Override
  public void login(final Context context, final IGPUserObsv obsv) {
    if (PluginManager.getInstance().hasInterface("login")) {
      PluginManager.getInstance().getInterfaceApi("login").login(context, obsv);
    }
    else {
      // The loading screen is shown before the thread starts and is dismissed after the wait loop,
      // just before the plugin's login is called.
      startLoadingActivity();
      pendingCounts.incrementAndGet(3);
      new Thread() {
        @Override
        public void run() {
          super.run();
          while (true) {
            LogUtil.log("GPApi", "login while");
            try {
              LogUtil.log("GPApi", "wait block");
              loginQueue.take();
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (pendingCounts.get(3) > 0 && PluginManager.getInstance().hasInterface("login")) {
              LogUtil.log("GPApi", "isLoginReady");
              break;
            }
          }
          dismissLoadingActivity();
          pendingCounts.decrementAndGet(3);
          PluginManager.getInstance().getInterfaceApi("login").login(context, obsv);
        }
      }.start();
    }

  }

  @Override
  public void login(Activity activity, final IGPUserObsv obsv) {
    // Delegates to the Context overload, so both overloads share the same waiting logic.
    login((Context) activity, obsv);
  }

  @Override
  public void reLogin(final Context context, final IGPUserObsv obsv) {
    if (PluginManager.getInstance().hasInterface("reLogin")) {
      PluginManager.getInstance().getInterfaceApi("reLogin").reLogin(context, obsv);
    }
    else {
      startLoadingActivity();
      pendingCounts.incrementAndGet(4);
      new Thread() {
        @Override
        public void run() {
          super.run();
          while (true) {
            LogUtil.log("GPApi", "relogin while");
            try {
              LogUtil.log("GPApi", "wait block");
              reLoginQueue.take();
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (pendingCounts.get(4) > 0 && PluginManager.getInstance().hasInterface("reLogin")) {
              LogUtil.log("GPApi", "isreLoginReady");
              break;
            }
          }
          dismissLoadingActivity();
          pendingCounts.decrementAndGet(4);
          PluginManager.getInstance().getInterfaceApi("reLogin").reLogin(context, obsv);
        }
      }.start();
    }

  }

  @Override
  public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv uploadObserver) {
    if (PluginManager.getInstance().hasInterface("uploadPlayerInfo")) {
      Log.i("GPApi", playerInfo.toString());
      PluginManager.getInstance().getInterfaceApi("uploadPlayerInfo").uploadPlayerInfo(playerInfo, uploadObserver);
    }
    else {
      // No waiting here: when the plugin lacks this method, the observer is told at once, on the
      // caller's thread, with result code 1.
      GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
      result.mResultCode = 1;
      uploadObserver.onUploadFinish(result);
    }

  }

  @Override
  public void createPlayerInfo(GPSDKPlayerInfo playerInfo, IGPUploadPlayerInfoObsv uploadObserver) {

  }

  @Override
  public void buy(final GPSDKGamePayment gamePayment, final IGPPayObsv payObsv) {
    if (PluginManager.getInstance().hasInterface("buy")) {
      PluginManager.getInstance().getInterfaceApi("buy").buy(gamePayment, payObsv);
    }
    else {
      startLoadingActivity();
      pendingCounts.incrementAndGet(0);
      new Thread() {
        @Override
        public void run() {
          super.run();
          while (true) {
            LogUtil.log("GPApi", "buy while");
            try {
              LogUtil.log("GPApi", "wait block");
              buyQueue.take();
            } catch (Exception e) {
              e.printStackTrace();
            }
            // Unlike login, the loading screen is dismissed inside the readiness check, just
            // before leaving the loop.
            if (pendingCounts.get(0) > 0 && PluginManager.getInstance().hasInterface("buy")) {
              dismissLoadingActivity();
              LogUtil.log("GPApi", "isBuyReady");
              break;
            }
          }
          pendingCounts.decrementAndGet(0);
          PluginManager.getInstance().getInterfaceApi("buy").buy(gamePayment, payObsv);
        }
      }.start();
    }

  }

  @Override
  public boolean isLogin() {
    // When the plugin lacks the method, these getters answer at once: false for isLogin, and null
    // for the token, uin and account name.
    if (PluginManager.getInstance().hasInterface("isLogin")) {
      return PluginManager.getInstance().getInterfaceApi("isLogin").isLogin();
    }

    return false;
  }

  @Override
  public String getLoginToken() {
    if (PluginManager.getInstance().hasInterface("getLoginToken")) {
      return PluginManager.getInstance().getInterfaceApi("getLoginToken").getLoginToken();
    }

    return null;
  }

  @Override
  public String getLoginUin() {
    if (PluginManager.getInstance().hasInterface("getLoginUin")) {
      return PluginManager.getInstance().getInterfaceApi("getLoginUin").getLoginUin();
    }

    return null;
  }

  @Override
  public void logout() {
    // When the plugin lacks logout, nothing happens.
    if (PluginManager.getInstance().hasInterface("logout")) {
      PluginManager.getInstance().getInterfaceApi("logout").logout();
    }

  }

  @Override
  public String getAccountName() {
    if (PluginManager.getInstance().hasInterface("getAccountName")) {
      return PluginManager.getInstance().getInterfaceApi("getAccountName").getAccountName();
    }

    return null;
  }

  @Override
  public void exit(final IGPExitObsv exitObsv) {
    if (PluginManager.getInstance().hasInterface("exit")) {
      PluginManager.getInstance().getInterfaceApi("exit").exit(exitObsv);
    } else {
      startLoadingActivity();
      pendingCounts.incrementAndGet(1);
      new Thread() {
        @Override
        public void run() {
          super.run();
          while (true) {
            LogUtil.log("GPApi", "exit while");
            try {
              LogUtil.log("GPApi", "wait block");
              exitQueue.take();
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (pendingCounts.get(1) > 0 && PluginManager.getInstance().hasInterface("exit")) {
              dismissLoadingActivity();
              LogUtil.log("GPApi", "isExitReady");
              break;
            }
          }
          pendingCounts.decrementAndGet(1);
          PluginManager.getInstance().getInterfaceApi("exit").exit(exitObsv);
        }
      }.start();
    }
  }

  @Override
  public void configure(int control) {

  }

  @Override
  public void setSDKInnerEventObserver(final IGPSDKInnerEventObserver observer) {
    if (PluginManager.getInstance().hasInterface("setSDKInnerEventObserver")) {
      PluginManager.getInstance().getInterfaceApi("setSDKInnerEventObserver").setSDKInnerEventObserver(observer);
    } else {
      // No loading screen for this call; the observer is registered in the background once the
      // plugin exposes the method.
      pendingCounts.incrementAndGet(5);
      new Thread() {
        @Override
        public void run() {
          super.run();
          while (true) {
            LogUtil.log("GPApi", "setSDKInnerEventObserver while");
            try {
              LogUtil.log("GPApi", "wait block");
              observerQueue.take();
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (pendingCounts.get(5) > 0 && PluginManager.getInstance().hasInterface("setSDKInnerEventObserver")) {
              LogUtil.log("GPApi", "setSDKInnerEventObserver ready");
              break;
            }
          }
          pendingCounts.decrementAndGet(5);
          PluginManager.getInstance().getInterfaceApi("setSDKInnerEventObserver").setSDKInnerEventObserver(observer);
        }
      }.start();
    }
  }

  @Override
  public String getChannelName() {
    // A fixed value that is not looked up in the plugin.
    return "tallavex";
  }

  /**
   * 实名认证查询
   *
   * @param observer
   */
  @Override
  public void queryCertInfo(final IGPQueryCertInfoObsv observer) {
    // Same wait pattern, using index 6 and certQueue; the loading screen stays up until the plugin
    // exposes queryCertInfo.
    if (PluginManager.getInstance().hasInterface("queryCertInfo")) {
      PluginManager.getInstance().getInterfaceApi("queryCertInfo").queryCertInfo(observer);
    } else {
      startLoadingActivity();
      pendingCounts.incrementAndGet(6);
      new Thread() {
        @Override
        public void run() {
          super.run();
          while (true) {
            LogUtil.log("GPApi", "queryCertInfo while");
            try {
              LogUtil.log("GPApi", "wait block");
              certQueue.take();
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (pendingCounts.get(6) > 0 && PluginManager.getInstance().hasInterface("queryCertInfo")) {
              dismissLoadingActivity();
              LogUtil.log("GPApi", "isQueryCertInfoReady");
              break;
            }
          }
          pendingCounts.decrementAndGet(6);
          PluginManager.getInstance().getInterfaceApi("queryCertInfo").queryCertInfo(observer);
        }
      }.start();
    }
  }

  /**
   * 打开实名认证
   *
   * @param listener
   */
  @Override
  public void openCertWindow(final IGPOpenCertWindowObsv listener) {
    // Uses index 7 and openCertQueue; the listener is handed to the plugin only after the loop
    // breaks.
    if (PluginManager.getInstance().hasInterface("openCertWindow")) {
      PluginManager.getInstance().getInterfaceApi("openCertWindow").openCertWindow(listener);
    } else {
      startLoadingActivity();
      pendingCounts.incrementAndGet(7);
      new Thread() {
        @Override
        public void run() {
          super.run();
          while (true) {
            LogUtil.log("GPApi", "openCertWindow while");
            try {
              LogUtil.log("GPApi", "wait block");
              openCertQueue.take();
            } catch (Exception e) {
              e.printStackTrace();
            }

            if (pendingCounts.get(7) > 0 && PluginManager.getInstance().hasInterface("openCertWindow")) {
              dismissLoadingActivity();
              LogUtil.log("GPApi", "isOpenCertWindowReady");
              break;
            }
          }
          pendingCounts.decrementAndGet(7);
          PluginManager.getInstance().getInterfaceApi("openCertWindow").openCertWindow(listener);
        }
      }.start();
    }
  }

  /**
   * The lifecycle handlers from here on have empty bodies, so the callbacks that GPApiEntry
   * forwards end here.
   */
  @Override
  public void onNewIntent(Activity activity) {

  }

  @Override
  public void onActivityResult(Activity activity, int arg0, int arg1, Intent arg2) {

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

  /**
   * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the held application
   * context rather than from an Activity; the extra marks this launch as the loading screen.
   */
  private void startLoadingActivity() {
    Intent intent = new Intent(AppContextHolder.getContext(), PluginActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("GP_SDK_LOADINGACTIVITY", true);
    AppContextHolder.getContext().startActivity(intent);
  }

  /**
   * Finishes and clears the static PluginActivity instance; when none is registered, nothing
   * happens, so a second call from another waiter does nothing.
   */
  private void dismissLoadingActivity() {
    if (PluginActivity.instance != null) {
      PluginActivity.instance.finish();
      PluginActivity.instance = null;
    }
  }

  /**
   * Releases every waiting thread once, because each queue gets its pending count plus one tokens.
   * Example: with two buy threads waiting, buyQueue gets three tokens; both threads wake and
   * re-check, and the spare token lets the next buy waiter pass its first take immediately. Woken
   * threads whose plugin method is still missing wait again.
   */
  public void wakeAllQueues() {
    // a token for each call waiting in a queue, and one for a call that is about to wait
    initQueue.addAll(Collections.nCopies(pendingCounts.get(2) + 1, 0));
    buyQueue.addAll(Collections.nCopies(pendingCounts.get(0) + 1, 0));
    loginQueue.addAll(Collections.nCopies(pendingCounts.get(3) + 1, 0));
    exitQueue.addAll(Collections.nCopies(pendingCounts.get(1) + 1, 0));
    reLoginQueue.addAll(Collections.nCopies(pendingCounts.get(4) + 1, 0));
    observerQueue.addAll(Collections.nCopies(pendingCounts.get(5) + 1, 0));
    certQueue.addAll(Collections.nCopies(pendingCounts.get(6) + 1, 0));
    openCertQueue.addAll(Collections.nCopies(pendingCounts.get(7) + 1, 0));
  }
}
