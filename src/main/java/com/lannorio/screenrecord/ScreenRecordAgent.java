/*
 * Holds the single screen-recording agent. createInstance loads the class named in a string
 * resource by reflection, and falls back to this base class (setting useDefault) when the name is
 * empty or creation throws. Construction registers the agent with the application and activity
 * listener hubs; finalize removes it. Apart from storing the recording listener, each method only
 * logs and returns false, 0 or nothing, leaving recording itself to the configured subclass.
 */
package com.lannorio.screenrecord;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

public class ScreenRecordAgent implements ApplicationListener, ActivityListener {
    private static final String TAG = "ScreenRecordAgent";

    private static ScreenRecordAgent instance;
    private static boolean useDefault = false;

    /**
     * Stored by setScreenRecordListener and never read in this class; it is protected so a
     * subclass can report start and end through it.
     */
    protected IScreenRecordListener screenRecordListener;

    /**
     * Same one-time rule as the other agents: the assert guards against a second call only when
     * assertions are enabled. Any reflection or cast failure falls back to the base agent.
     */
    public static ScreenRecordAgent createInstance(Context context) {
        assert instance == null;

        try {
            String className = context.getString(R.string.screen_record_agent_class);
            if (className.length() > 0) {
                Class c = Class.forName(className);
                Logger.i(TAG, "Create the ScreenRecordAgent:" + className);
                instance = (ScreenRecordAgent) c.newInstance();
            }
        } catch (Exception ex) {
            Logger.e(TAG, "Create ScreenRecord agent failed.", ex);
        }

        if (instance == null) {
            Logger.i(TAG, "Create default ScreenRecordAgent.");
            instance = new ScreenRecordAgent();
            useDefault = true;
        }

        return instance;
    }

    public static ScreenRecordAgent getInstance() {
        assert instance != null;
        return instance;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    public ScreenRecordAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * 设置录制码率
     * @param highBitrate 高码率
     * @param baseBitrate 基础码率
     * @param lowBitrate 低码率
     */
    public void setRecordBitrate(int highBitrate, int baseBitrate, int lowBitrate) {
        // Values are only logged; no bitrate is stored.
        Logger.d(TAG, String.format("setRecordBitrate(high: %d, base %d, low %d)", highBitrate, baseBitrate,lowBitrate));
    }

    /**
     *录制监听
     * @param screenRecordListener
     */
    public void setScreenRecordListener(IScreenRecordListener screenRecordListener) {
        this.screenRecordListener = screenRecordListener;
    }

    /**
     * 是否支持录屏
     * @return true 支持
     */
    public boolean isSupported() {
        // false tells callers that recording is unsupported while the base agent is in use.
        Logger.d(TAG, "isSupported()");
        return false;
    }

    /**
     * 获取当前录制时长
     * @return 时长
     */
    public long fetchCurrentRecordingDuration() {
        Logger.d(TAG, "fetchCurrentRecordingDuration()");
        return 0;
    }

    /**
     * 获取录屏源视频
     * @param jsonParams JSON 参数
     * @param listener
     */
    public void getRecordSourceVideo(String jsonParams, IResultListener listener) {
        Logger.d(TAG, String.format("getRecordSourceVideo(roundId: %s)", jsonParams));
    }

    /**
     * 开始录屏
     */
    public void startScreenRecord(String jsonParams) {
        Logger.d(TAG, String.format("startScreenRecord(jsonConfig: %s)", jsonParams));
    }

    /**
     *停止录屏
     */
    public void stopScreenRecord() {
        Logger.d(TAG, "stopScreenRecord()");
    }
}
