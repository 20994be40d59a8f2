/*
 * Boots the app's SDK layer and passes Application lifecycle events on to registered
 * ApplicationListener objects. attachBaseContext installs multidex, loads the classes named in the
 * static_initializer_classes array so their static initializers run, notifies eventsSender,
 * creates the framework singletons in a fixed order and then calls attachBaseContext on each
 * listener. onCreate stores the static context, gives WebView a per-process data directory, sets
 * the hidden API warning flag by reflection, broadcasts onApplicationCreate and adds an activity
 * callback that manually resumes the tracked OasisPlayerActivity. The static listener list is
 * shared by the whole process and also receives low-memory, trim and terminate events.
 */
package com.lannorio.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.lannorio.Logger.Logger;
import com.lannorio.abtest.ABTestAgent;
import com.lannorio.analytics.AnalyticsAgent;
import com.lannorio.apm.ApmAgent;
import com.lannorio.appsflyer.AppsFlyerAgent;
import com.lannorio.calendar.CalendarMgr;
import com.lannorio.channel.ChannelAgent;
import com.lannorio.coolos.CoolOSAgent;
import com.lannorio.crash.CrashAgent;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.dylive.DyLiveAgent;
import com.lannorio.firebase.FirebaseAgent;
import com.lannorio.gameserverlist.ServerListAgent;
import com.lannorio.gift.GiftAgent;
import com.lannorio.ks.KSAgent;
import com.lannorio.listenermanager.senders.OasisApplicationEventsSender;
import com.lannorio.location.LocationAgent;
import com.lannorio.log.LogAgent;
import com.lannorio.momoyu.MomoyuAgent;
import com.lannorio.multiplechannel.MultiChannelAgent;
import com.lannorio.notice.NoticeAgent;
import com.lannorio.openAD.AggregateADAgent;
import com.lannorio.openAD.ParallelAggregateADAgent;
import com.lannorio.photoalbum.PhotoAlbumMgr;
import com.lannorio.pk.PKAgent;
import com.lannorio.purchase.PurchaseAgent;
import com.lannorio.push.PushAgent;
import com.lannorio.quality.QualityAgent;
import com.lannorio.rate.RateAgent;
import com.lannorio.realname.RealNameAgent;
import com.lannorio.relationship.RelationshipAgent;
import com.lannorio.rn.RNAgent;
import com.lannorio.rome.RomeAgent;
import com.lannorio.rtc.NewRTCAgent;
import com.lannorio.screenrecord.HighLightVideoAgent;
import com.lannorio.screenrecord.ScreenRecordAgent;
import com.lannorio.screenrecord.SimpleProcessVideoAgent;
import com.lannorio.share.ShareAgent;
import com.lannorio.thanos.ThanosAgent;
import com.lannorio.udp.GameNetExpAgent;
import com.lannorio.udp.UDPAgent;
import com.lannorio.ug.UGAgent;
import com.lannorio.ui.floatingwindow.FloatingWindowAgent;
import com.lannorio.unity.OasisPlayerActivity;
import com.lannorio.upgrade.UpgradeAgent;
import com.lannorio.uploadmedia.UploadMediaAgent;
import com.lannorio.voice.RTCVoiceAgent;
import com.lannorio.voice.VoiceAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Oasis Application for app.
 */
public class OasisApplication extends Application {

    /**
     * Fully qualified class name, used as the log tag for every message written by this class.
     */
    private static final String TAG = OasisApplication.class.getName();
    /**
     * 是否需要手动恢复
     */
    public boolean mShouldManualResume = true;
    /**
     * application上下文
     */
    private static Context appContext;

    /**
     * Gets the attach event with the base context before any of the singletons below has been
     * created.
     */
    protected OasisApplicationEventsSender eventsSender = new OasisApplicationEventsSender();
    /**
     * Static and shared by the whole process; callbacks go out in registration order. The for-each
     * loops that broadcast over it would throw ConcurrentModificationException if a listener
     * registered or unregistered from inside a callback.
     */
    private static final List<ApplicationListener> listeners = new ArrayList<>();

    /**
     * Returns null until onCreate has run, because the field is only assigned there.
     */
    public static Context getOasisApplicationContext() {
        return appContext;
    }

    /**
     * There is no duplicate check: a listener added twice receives each event twice, and each
     * unregisterListener call removes one occurrence. A listener added after attachBaseContext has
     * run misses that broadcast and only sees later events.
     */
    public static void registerListener(ApplicationListener listener) {
        listeners.add(listener);
    }

    public static void unregisterListener(ApplicationListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Runs first so that classes in secondary dex files can be found by everything below;
            // the catch lets startup continue when the multidex library classes are not present in
            // the APK.
            MultiDex.install(this);
        } catch (NoClassDefFoundError e) {
            Log.w(TAG, "Failed to call MultiDex.install. Apk may not enable multidex.");
        }
        Log.i(TAG, "OasisApplication attachBaseContext");

        //load static initializer classes according to the resources defined
        String[] classes = getResources().getStringArray(R.array.static_initializer_classes);
        Log.d(TAG, "attachBaseContext: static initializer classes list : " + Arrays.toString(classes));
        if (classes != null) {
            for (String cls : classes) {
                Log.i(TAG, "attachBaseContext: Start to load static initializer class: " + cls);
                try {
                    // Class.forName initializes the class, so its static block runs now, before
                    // the singletons and before the listener broadcast at the end of this method.
                    // A static block that calls registerListener is therefore included in that
                    // broadcast. Only ClassNotFoundException is handled: a misspelled name is
                    // logged and skipped while the other names still load, but an error thrown
                    // inside a static block is not caught here.
                    Class.forName(cls);
                    Log.i(TAG, "attachBaseContext: Create the static initializer class: " + cls);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Log.e(TAG, "attachBaseContext: load static initializer class error: " + e);
                }
            }
        }

        // Passing base inside a WeakReference means whatever the sender stores does not by itself
        // keep the base context reachable.
        eventsSender.onAttachBaseContext(new WeakReference<>(base));

        //初始化Logger
        Logger.initialize(this);

        //初始化Helper类
        OasisUtilHelp.initialize(this);

        //创建OasisUpdater
        OasisUpdater.createInstance(this);

        //创建ToastTool
        ToastTool.createInstance(this);

        //创建AssetsTool
        AssetsTool.createInstance(this);

        //创建AppTool
        AppTool.createInstance(this);

        //创建APM代理
        ApmAgent.createInstance(this);

        //创建Attribution代理
        AttributionAgent.createInstance(this);

        //创建质量监控代理
        QualityAgent.createInstance(this);

        //创建Crash代理
        CrashAgent.createInstance(this);

        //创建Channel代理
        ChannelAgent.createInstance(this);

        //创建设备信息代理
        DeviceInfoAgent.createInstance(this);

        //创建推送代理
        PushAgent.createInstance(this);

        //创建客户端分享代理
        ShareAgent.createInstance(this);

        //创建数据上报代理
        AnalyticsAgent.createInstance(this);

        //创建定位代理
        LocationAgent.createInstance(this);

        //创建通知代理
        NoticeAgent.createInstance(this);

        //创建升级代理
        UpgradeAgent.createInstance(this);

        //创建屏幕录制代理
        ScreenRecordAgent.createInstance(this);

        //创建视频处理代理
        SimpleProcessVideoAgent.createInstance(this);

        //创建高光时刻代理
        HighLightVideoAgent.createInstance(this);

        //创建实时语音代理
        VoiceAgent.createInstance(this);

        //创建实时音视频代理
        RTCVoiceAgent.createInstance(this);
        
        //AB测试代理
        ABTestAgent.createInstance(this);

        //创建媒体上传代理
        UploadMediaAgent.createInstance(this);

        //创建礼物代理
        GiftAgent.createInstance(this);

        // These createInstance calls run strictly in sequence on the startup thread, each
        // receiving this Application; moving one changes which singletons already exist when it
        // runs.
        UGAgent.createInstance(this);

        //评分代理
        RateAgent.createInstance(this);

        //创建下载器代理
        DownloaderAgent.createInstance(this);

        //创建日志代理
        LogAgent.createInstance(this);
        //创建UDP代理
        UDPAgent.createInstance(this);
        ThanosAgent.createInstance(this);
        //创建关系网代理
        RelationshipAgent.createInstance(this);

        DyLiveAgent.createInstance(this);

        //创建聚合广告代理
        AggregateADAgent.createInstance(this);

        //创建AppsFlyer代理
        AppsFlyerAgent.createInstance(this);

        //相册功能代理
        PhotoAlbumMgr.createInstance(this);

        //支付代理
        PurchaseAgent.createInstance(this);

        //实名认证
        RealNameAgent.createInstance(this);

        //日历
        CalendarMgr.createInstance(this);

        //区服列表
        ServerListAgent.createInstance(this);

        //Firebase
        FirebaseAgent.createInstance(this);

        //并行聚合广告
        ParallelAggregateADAgent.createInstance(this);

        //多渠道
        MultiChannelAgent.createInstance(this);

        //游戏网络诊断
        GameNetExpAgent.createInstance(this);

        NewRTCAgent.createInstance(this);
        
        RomeAgent.createInstance(this);

        //CoolOS
        CoolOSAgent.createInstance(this);

        //开启RN功能
        RNAgent.createInstance(this);

        MomoyuAgent.createInstance(this);

        //pk
        PKAgent.createInstance(this);

        KSAgent.createInstance(this);

        FloatingWindowAgent.createInstance(this);

        WebViewAgent.createInstance(this);
        //广播给所有listener
        for (ApplicationListener listener : listeners) {
            // Runs after every singleton above exists, so listener code can use them.
            // getOasisApplicationContext still returns null at this point because onCreate has not
            // run yet.
            listener.attachBaseContext(this);
        }
    }

    @Override
    public Context getApplicationContext() {
        // Returning this instead of delegating gives callers this OasisApplication object itself,
        // so appContext assigned in onCreate is also this instance.
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PermissionMgr.init();
        appContext = getApplicationContext();
        String packageName = appContext.getPackageName();
        Log.i(TAG, "packageName:" + packageName);

        // WebView.setDataDirectorySuffix must be called before WebView is first used in the
        // process. It is therefore applied at the start of onCreate, ahead of the listener
        // broadcast.
        setWebViewDataDirectorySuffix(packageName);
        disableHiddenApiWarning();

        //广播给所有listener
        for (ApplicationListener listener : listeners) {
            // Listeners receive onApplicationCreate only after appContext is set and the WebView
            // suffix has been applied.
            listener.onApplicationCreate(this);
        }

        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i(TAG, "activityResume");
                try {
                    // Acts only when manual resume is enabled, an activity is tracked, and the
                    // resumed activity is a different object. Both must be OasisPlayerActivity,
                    // and then the tracked one, not the one being resumed, gets
                    // manualResumeOasisActivity. Example: a second OasisPlayerActivity resuming
                    // while the first is still tracked triggers a manual resume of the first.
                    if (mShouldManualResume && ActivityManager.getActivity() != null && activity != ActivityManager.getActivity()) {
                        Log.i(TAG, "manualResume");
                        if (activity instanceof OasisPlayerActivity && ActivityManager.getActivity() instanceof OasisPlayerActivity) {
                            ((OasisPlayerActivity) ActivityManager.getActivity()).manualResumeOasisActivity();
                        }
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException from the resume call, including one caused by the
                    // tracked activity becoming null after the checks, is logged here instead of
                    // propagating into the lifecycle callback.
                    Log.e(TAG, "main activity is null while trying manual continue!");
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    /**
     * 非主进程中为WebView设置数据目录后缀
     *
     * @param packageName 包名
     */
    private void setWebViewDataDirectorySuffix(String packageName) {
        // WebView.setDataDirectorySuffix exists from API 28, so older releases keep the shared
        // WebView directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (null != processName) {
                Log.i(TAG, "processName:" + processName);
            }
            // set webview suffix except for the main program process
            if (!packageName.equals(processName) && null != processName) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 获取当前进程的进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }

        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {

            for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // Finds this process in the running list by pid. Null is returned when the
                // service, the list or a matching entry is missing, and
                // setWebViewDataDirectorySuffix treats null as unknown.
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 反射停止隐藏api警告的提示的方法
     */
    private void disableHiddenApiWarning() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class clsPackageParser = Class.forName("android.content.pm.PackageParser$Package");
            Constructor cPackage = clsPackageParser.getDeclaredConstructor(String.class);
            cPackage.setAccessible(true);

            Class clsActivityThread = Class.forName("android.app.ActivityThread");
            Method mCurrentActivityThread = clsActivityThread.getDeclaredMethod("currentActivityThread");
            mCurrentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver to obtain
            // this process's ActivityThread. Setting its mHiddenApiWarningShown flag to true marks
            // the hidden API warning as already shown.
            Object objActivityThread = mCurrentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clsActivityThread.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(objActivityThread, true);
        } catch (Exception e) {
            // Any reflection failure, such as the class, method or field not existing on a given
            // release, is printed and ignored, and startup continues.
            e.printStackTrace();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // 触发程序低内存事件
        for (ApplicationListener listener : listeners) {
            // Forwarded after the framework's own handling, in registration order.
            listener.onLowMemory(this);
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // 触发程序中止事件
        for (ApplicationListener listener : listeners) {
            // The platform calls onTerminate only in emulated process environments and never on
            // production devices, so listeners cannot rely on receiving this event.
            listener.onTerminate(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 触发程序内存不足事件
        for (ApplicationListener listener : listeners) {
            // The trim level is passed to each listener unchanged.
            listener.onTrimMemory(this, level);
        }
    }
}
