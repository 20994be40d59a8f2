/*
 * Adapts the base screen-record agent to the component returned by
 * Rocket.getInstance().getComponent(IRecordService.class), and each override calls the superclass
 * version before forwarding. Starting a recording takes two steps: prepare runs against the
 * current activity, and only its positive callback parses the JSON config and starts recording.
 * Results come back as Gson-serialized JSON strings, either to the inherited screenRecordListener
 * or to a per-call IResultListener. The service reference is looked up lazily and then cached in
 * one field that all methods share.
 */
package com.lannorio.rocketi18n;

import com.bytedance.ttgame.module.screenrecord.api.GetRecordVideoCallback;
import com.bytedance.ttgame.module.screenrecord.api.IRecordService;
import com.bytedance.ttgame.module.screenrecord.api.RecordConfig;
import com.bytedance.ttgame.module.screenrecord.api.RecordVideoResult;
import com.bytedance.ttgame.module.screenrecord.api.ScreenRecordCallback;
import com.bytedance.ttgame.module.screenrecord.api.ScreenRecordResult;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.screenrecord.IResultListener;
import com.lannorio.screenrecord.ScreenRecordAgent;

public class RocketI18NScreenRecordAgent extends ScreenRecordAgent {
    private static final String TAG = RocketI18NScreenRecordAgent.class.getName();

    /**
     * Cached record service, null until getService first runs; every method reads it through
     * getService, not directly.
     */
    private IRecordService service = null;

    @Override
    public boolean isSupported() {
        return getService().isSupported(ActivityManager.getActivity());
    }

    @Override
    public void startScreenRecord(String jsonConfig) {
        super.startScreenRecord(jsonConfig);
        // Recording cannot start here directly because it waits for onPrepareResult, which may
        // arrive later, so the callback captures jsonConfig.
        getService().prepare(ActivityManager.getActivity(), new ScreenRecordCallback() {
            @Override
            public void onPrepareResult(boolean result) {
                Logger.d(TAG, String.format("onPrepareResult(result: %b)", result));
                if (result && screenRecordListener != null) {
                    RecordConfig recordConfig = new Gson().fromJson(jsonConfig, RecordConfig.class);
                    String path = getService().startScreenRecord(recordConfig);
                    screenRecordListener.onStartRecord(path);
                } else {
                    // Both a refused preparation and a missing listener end up here; when a
                    // listener exists it gets an empty path, so callers must read "" as not
                    // started.
                    Logger.w(TAG, "User authorization is failed or screenRecordListener is null.");
                    if (screenRecordListener != null) {
                        screenRecordListener.onStartRecord("");
                    }
                }
            }

            @Override
            public void onResult(ScreenRecordResult result) {
                String resultJson = new Gson().toJson(result);
                Logger.d(TAG, String.format("onResult(result: %s)", resultJson));
                screenRecordListener.onResult(resultJson);
            }
        });
    }

    @Override
    public void stopScreenRecord() {
        super.stopScreenRecord();
        getService().stopScreenRecord();
    }

    @Override
    public long fetchCurrentRecordingDuration() {
        super.fetchCurrentRecordingDuration();
        // The superclass value is discarded, and callers get the service's timestamp instead.
        return getService().fetchCurrentRecordingTimestamp();
    }

    @Override
    public void getRecordSourceVideo(String recordId, IResultListener listener) {
        super.getRecordSourceVideo(recordId, listener);
        getService().getRecordSourceVideo(recordId, new GetRecordVideoCallback() {
            @Override
            public void onResult(RecordVideoResult result) {
                listener.onResult(new Gson().toJson(result));
            }
        });
    }

    @Override
    public void setRecordBitrate(int width, int height, int bitRates) {
        super.setRecordBitrate(width, height, bitRates);
        getService().setRecordBitrate(width, height, bitRates);
    }

    private IRecordService getService(){
        if(service == null){
            service = Rocket.getInstance().getComponent(IRecordService.class);
        }
        return service;
    }
}
