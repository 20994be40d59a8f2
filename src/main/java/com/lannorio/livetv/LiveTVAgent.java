/*
 * Abstract base for the live-TV back end. createInstance loads the class named by the
 * livetv_agent_class string resource by reflection, falls back to DefaultLiveTVAgent on an empty
 * name or any failure, and records the fallback in useDefault. Each instance registers itself for
 * application and activity lifecycle events in its constructor. Room, play-info and account-link
 * operations are abstract and report through the listener passed in. The launcher listener and
 * launcher info have empty defaults.
 */
package com.lannorio.livetv;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public abstract class LiveTVAgent implements ApplicationListener, ActivityListener {

    private static boolean useDefault = false;
    /**
     * Process-wide agent, written only by createInstance.
     */
    private static LiveTVAgent instance = null;

    /** Create live TV agent instance */
    public static LiveTVAgent createInstance(Context ctx) {
        // Only checked when assertions are enabled. Otherwise a second call may replace the
        // instance with a newly loaded one.
        assert instance == null;
        try {
            String ClassName = ctx.getString(R.string.livetv_agent_class);
            // An empty configured name skips reflection and leads to the default agent.
            if (ClassName.length() > 0) {
                Class<?> klass = Class.forName(ClassName);
                Logger.i("LiveTVAgent", "Create the LiveTVAgent:"+ClassName);
                // Needs a public no-argument constructor. A missing class, a failing constructor
                // or a class that is not a LiveTVAgent throws, is caught and logged, and leaves
                // instance null.
                instance = (LiveTVAgent)klass.newInstance();
            }
        } catch (Exception e) {
            Logger.e("LiveTVAgent", "Create location agent failed.", e);
        }

        // Null here means the name was empty or loading failed.
        if (instance == null) {
            Logger.i("LiveTVAgent", "Create default LiveTVAgent.");
            instance = new DefaultLiveTVAgent();
            useDefault = true;
        }
        return instance;
    }

    public static LiveTVAgent getInstance() {
        // Without assertions, this returns null when createInstance has not run.
        assert instance != null;
        return instance;
    }

    /**
     * Every instance, default or loaded, is registered with both registries. Overriding a
     * lifecycle handler below is therefore enough to receive that event.
     */
    public LiveTVAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * Runs only when the collector finalizes the object, which cannot happen while the static
     * instance field holds it.
     */
    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * Reads the static flag, so every instance reports the same value.
     */
    public boolean isUseDefault() {
        return useDefault;
    }

    public abstract void setLiveStatusListener(LiveStatusListener liveStatusListener);

    public abstract void fetchPlayInfosWithType(int platform, int game, String roomId, String gameData, LiveCommonListener listener);

    /**
     * The default implementation ignores the listener.
     */
    public void setLauncherListener(LiveCommonListener launcherListener){ }

    public abstract void fetchLiveRooms(String gameLabelJson, LiveCommonListener listener);

    public abstract void enterLiveRoom(String data, LiveCommonListener listener);

    public abstract void fetchSelfLiveRoomInfo(String roomId, String spayload, String extra, LiveCommonListener listener);

    public abstract void linkLiveAccount(String playerId, String platform, LinkLiveAccountListener listener);

    public abstract void unlinkAccount(String playerId, String platform, LinkLiveAccountListener listener);

    public abstract void unlinkAccountNoUI(String playerId, String platform, LinkLiveAccountListener listener);

    public abstract void fetchGamePlayInfos(String playGVP, String visitorId, LiveCommonListener listener);

    public abstract void updateGamePlayInfo(String gameScore, String teamId, String memberInfo, LiveCommonListener listener);

    public abstract void fetchAppointLiveRoomInfo(int room, String spayload, LiveCommonListener listener);

    public String getLauncherInfo(String matchId){
        return "";
    }

//========================================
// Activity event interfaces
//========================================

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

//========================================
// Application event interfaces
//========================================
    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }
}
