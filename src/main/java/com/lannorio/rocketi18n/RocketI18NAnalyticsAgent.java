/*
 * Analytics agent that forwards events, launch reporting and debug switching to the Rocket SDK.
 * onApplicationCreate should run first, because the debug toggles pass the stored Application to
 * Rocket. JSON strings from callers are parsed into JSONObject before reaching IRocketApi.onEvent,
 * and input that fails to parse is logged and dropped. The role and zone report methods do
 * nothing, and isEmulator converts Rocket's callback into an EmulatorListener result.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.lannorio.Logger.Logger;
import com.lannorio.analytics.AnalyticsAgent;
import com.lannorio.analytics.EmulatorListener;
import com.lannorio.android.ActivityManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class RocketI18NAnalyticsAgent extends AnalyticsAgent {

    private static final String TAG = "RocketI18NAnalyticsAgent";
    /**
     * Static and set only by onApplicationCreate; openDebug and closeDebug hand Rocket null if
     * they run before it.
     */
    private static Application thisApp;
    @Override
    public void onApplicationCreate(Application app) {
        thisApp = app;
    }

    /**
     * 上报事件
     */
    @Override
    public void reportEvent(String eventJson) {
        try {
            Logger.i(TAG,"reportEvent: " + eventJson);
            // Expected shape: {"event":"name","params":{...}}. A missing key or non-object params
            // throws JSONException, and then nothing is sent.
            JSONObject jsonObject = new JSONObject(eventJson);
            String event = jsonObject.getString("event");
            Logger.i(TAG,"reportEvent: event: " + event);
            // Removing the key only changes the parsed copy. Only the params object is sent, so
            // other top-level keys are ignored either way.
            jsonObject.remove("event");
            JSONObject params = jsonObject.getJSONObject("params");
            Rocket.getInstance().getComponent(IRocketApi.class)
                    .onEvent(event, params);
        } catch (JSONException e) {
            Logger.e(TAG,"reportEvent: parse json params has an exception: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void reportLoginRole(String roleJson) {

    }

    @Override
    public void reportCreateRole(String roleJson) {

    }

    @Override
    public void reportRoleLevelUp(String roleJson) {

    }

    @Override
    public void reportLogoutRole(String roleJson) {

    }

    @Override
    public void reportEnterZone(String zoneJson) {

    }

    //是否是模拟器
    @Override
    public void isEmulator(final EmulatorListener listener) {
        Rocket.getInstance().isEmulator(new IEmulatorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isEmulator, String msg) {
                // The emulator result is flattened to 0 or 1, and the detail string msg is only
                // logged; for example, isEmulator true gives onEmulatorResult(true, 1).
                int type = 0;
                if (isEmulator) {
                    Logger.i(TAG, "this is emulator, type is " + msg);
                    type = 1;
                }
                listener.onEmulatorResult(true, type);
            }
            @Override
            public void onFailed(GSDKError error) {
                // On failure, the second argument carries the SDK error code rather than a type,
                // so listeners must check the first flag before reading it.
                listener.onEmulatorResult(false, error.getCode());
            }
        });
    }

    /**
     * 上报事件
     */
    @Override
    public void reportEvent(String event, JSONObject msg) {
        // Runs the base-class handling first, then sends the same event and object to Rocket.
        super.reportEvent(event, msg);
        Rocket.getInstance().getComponent(IRocketApi.class)
                .onEvent(event, msg);
    }


    //打开调试模式
    @Override
    public void openDebug() {
        Logger.i(TAG, "open Analytics debug.");
        // Uses the Application stored by onApplicationCreate; closeDebug below does the same with
        // false.
        Rocket.getInstance().setDebug(thisApp, true);
    }

    //关闭调试模式
    @Override
    public void closeDebug() {
        Logger.i(TAG, "close Analytics debug.");
        Rocket.getInstance().setDebug(thisApp, false);
    }

    //获取调试开关的状态
    @Override
    public boolean getDebugStatus() {
        boolean switchStatus = Rocket.getInstance().isDebugEnable();
        Logger.i(TAG, "switchStatus of the debug switch is: " + switchStatus);
        return switchStatus;
    }
    @Override
    public void onLaunchEvent() {
        Logger.i(TAG, "On Launch Event");
        // The launch is attributed to whatever activity ActivityManager currently holds.
        Rocket.getInstance().getComponent(IRocketApi.class)
                .onLaunchEvent(ActivityManager.getActivity());
    }

    /**
     * 自定义app的启动时上报事件
     */
    @Override
    public void customizeLaunchEvent(String msg) {
        try {
            // The whole msg object becomes the params of a fixed mgame_launch_log event. Invalid
            // JSON is only printed, and nothing is sent.
            JSONObject jsonObject = new JSONObject(msg);
            Logger.i(TAG, "Customize Launch Event msg is :" + jsonObject);
            Rocket.getInstance().getComponent(IRocketApi.class)
                    .onEvent("mgame_launch_log", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void netDetect() {
        // Opens a network-diagnosis page in Rocket's web view on the current activity, using the
        // given title.
        Rocket.getInstance().getComponent(IWebViewService.class)
                .showWebView(ActivityManager.getActivity(), "https://gsdk.snssdk.com/network_diagnosis?orientation=portrait", "网络诊断工具");
    }
}
