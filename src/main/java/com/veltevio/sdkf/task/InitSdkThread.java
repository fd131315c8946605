/*
 * Passes the app id, key and init observer to the plugin's initSdk interface on a worker thread,
 * then sets up Bugly crash reporting. Like the other request threads, it waits on its own SdkCore
 * queue and acts only when slot 2 of pendingCounts is non-zero and the interface is present.
 * Unlike the buy, exit and login threads, it does not call ensureInitialized before forwarding.
 */
package com.veltevio.sdkf.task;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.Stack;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdkf.api.DebugLog;
import com.veltevio.sdkf.api.PluginInfoStore;
import com.veltevio.sdkf.plugin.PluginManager;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 初始化线程
 */
class InitSdkThread extends Thread {

    final SdkCore owner;
    final Context context;
    final String appId;
    final String appKey;
    final IGPSDKInitObsv observer;

    InitSdkThread(SdkCore core, Context context, String appId, String appKey, IGPSDKInitObsv observer) {
        this.owner = core;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.observer = observer;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            DebugLog.log("GPApi", "init while");
            try {
                DebugLog.log("GPApi", "wait block");
                owner.initQueue.take();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (owner.pendingCounts[2] > 0 && PluginManager.getInstance().hasInterface("initSdk")) {
                DebugLog.log("GPApi", "isInitReady");
                owner.pendingCounts[2]--;
                PluginManager.getInstance().getInterfaceApi("initSdk").initSdk(context, appId, appKey, observer);

                //初始化CrashReport SDK
                try {
                    // Class.forName throws when Bugly is absent at runtime. The Throwable catch
                    // below absorbs that, so plugin init still counts as done.
                    Class<?> aClass = Class.forName("com.tencent.bugly.crashreport.CrashReport");
                    if (aClass != null) {
                        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
                        // The version reported to Bugly joins the host SDK version and the current
                        // plugin version. For example, 2.1.0 and plugin 1.3.0 give "2.1.0_1.3.0",
                        // and "0.0.0" is used when no plugin version is stored.
                        strategy.setAppVersion(owner.getVersion() + "_" + PluginInfoStore.getOrDefault("PLUGIN_INFO_CUR_VERSION", "0.0.0"));//附加插件的版本
                        strategy.setAppChannel(PluginInfoStore.getFromGroup("GPUSER", "GP_CHANNEL_ID"));
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        String imeiID = Stack.getDeviceId(tm);
                        // A null or empty device id falls back to one fixed label, so all such
                        // devices share a single Bugly user id.
                        if (imeiID == null || imeiID.length() == 0) {
                            imeiID = "Imei-GPSDK";
                        }
                        // 初始化CrashReport
                        CrashReport.initCrashReport(context, "BUGLY_APP_ID_PLACEHOLDER", false, strategy);
                        CrashReport.setUserId(imeiID);//设置 Bugly 的用户唯一标识
                    }
                } catch (Throwable e) {
                    // 未引入Bugly的sdk，不做处理
                    e.printStackTrace();
                }
                // The thread ends after one init, whether or not crash reporting could be set up.
                break;
            }
        }
    }
}
