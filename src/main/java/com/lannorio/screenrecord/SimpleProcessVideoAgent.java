/*
 * Holds the single video-processing agent. createInstance builds the class named in a string
 * resource by reflection; because this class is abstract, its fallback is the empty
 * DefaultSimpleProcessVideoAgent, with useDefault set to true. Each agent registers itself with
 * the application and activity listener hubs on construction and unregisters in finalize. The
 * processing methods only log their JSON arguments and return null, never calling the progress
 * listener. Every lifecycle callback is empty, so a subclass overrides just the hooks and
 * operations it needs.
 */
package com.lannorio.screenrecord;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

/**
 * 视频处理
 */
public abstract class SimpleProcessVideoAgent implements ApplicationListener, ActivityListener {
    private static final String TAG = "SimpleProcessVideoAgent";

    private static SimpleProcessVideoAgent instance;
    private static boolean useDefault = false;

    /**
     * A configured class must extend this abstract class and have a public no-argument
     * constructor. Otherwise newInstance or the cast throws, and the default subclass is used.
     */
    public static SimpleProcessVideoAgent createInstance(Context context) {
        assert instance == null;

        try {
            String className = context.getString(R.string.simple_process_video_agent_class);
            if (className.length() > 0) {
                Class c = Class.forName(className);
                Logger.i(TAG, "Create the SimpleProcessVideoAgent:" + className);
                instance = (SimpleProcessVideoAgent) c.newInstance();
            }
        } catch (Exception ex) {
            Logger.e(TAG, "Create ScreenRecord agent failed.", ex);
        }

        if (instance == null) {
            Logger.i(TAG, "Create default SimpleProcessVideoAgent.");
            // An abstract class cannot be instantiated with new, hence the final empty subclass as
            // the fallback.
            instance = new DefaultSimpleProcessVideoAgent();
            useDefault = true;
        }

        return instance;
    }

    public static SimpleProcessVideoAgent getInstance() {
        assert instance != null;
        return instance;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    public SimpleProcessVideoAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    // 简易处理 - 裁剪视频
    public String simpleClipVideo(String jsonParams, IProgressResultListener listener) {
        // Returns null in place of a result and leaves listener unused; simpleAddSticker and
        // simpleProcessVideo below behave the same.
        Logger.d(TAG, String.format("SimpleClipVideo(params: %s)", jsonParams));
        return null;
    }

    // 简易处理 - 添加贴纸
    public String simpleAddSticker(String jsonParams, IProgressResultListener listener) {
        Logger.d(TAG, String.format("SimpleAddSticker(params: %s)", jsonParams));
        return null;
    }

    // 简易处理 - 编辑视频
    public String simpleProcessVideo(String jsonParams, IProgressResultListener listener) {
        Logger.d(TAG, String.format("SimpleProcessVideo(params: %s)", jsonParams));
        return null;
    }

    // 获取素材信息
    public String assetInfoForType(int type, String jsonParams) {
        Logger.d(TAG, String.format("AssetInfoForType(type: %d, File: %s)", type, jsonParams));
        return null;
    }

    // 轻量处理
    public String lightProcess(String jsonParams, IProgressResultListener listener) {
        // Logs through android.util.Log directly instead of Logger, appending listener via its
        // toString, which yields null for a null listener.
        Log.d(TAG, "lightProcess() called with: params = [" + jsonParams + "], listener = [" + listener + "]");
        return null;
    }

    // 简易处理 - 添加背景音乐
    public String simpleAddBGM(String jsonParams, IProgressResultListener listener) {
        Log.d(TAG, "simpleAddBGM() called with: params = [" + jsonParams + "], listener = [" + listener + "]");
        return null;
    }

    /**
     * Every lifecycle hook from here down does nothing, so a subclass overrides only those it
     * uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {}

    @Override
    public void onStart() {}

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onStop() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onRestart() {}

    @Override
    public void onBackPressed() {}

    @Override
    public void onNewIntent(Intent intent) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without reading keyCode or event.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    @Override
    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {}

    @Override
    public void onApplicationCreate(Application application) {}

    @Override
    public void onTerminate(Application application) {}

    @Override
    public void onLowMemory(Application application) {}

    @Override
    public void onTrimMemory(Application application, int level) {}

    @Override
    public void attachBaseContext(Context base) {}
}
