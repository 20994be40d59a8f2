// Stand-in for the vendor SDK's screen recording: the screen recorder is a device this build does not have, so nothing records.
package com.bytedance.ttgame.module.screenrecord.api;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

public class RecordService implements IRecordService {
    @Override
    public boolean isSupported(Activity activity) {
        return false;
    }

    /** Recording cannot be prepared, so it never starts. */
    @Override
    public void prepare(Activity activity, ScreenRecordCallback callback) {
        Rocket.post(() -> callback.onPrepareResult(false));
    }

    /** "": recording did not start. */
    @Override
    public String startScreenRecord(RecordConfig config) {
        return "";
    }

    @Override
    public void stopScreenRecord() {
    }

    @Override
    public long fetchCurrentRecordingTimestamp() {
        return 0;
    }

    @Override
    public void getRecordSourceVideo(String recordId, GetRecordVideoCallback callback) {
        Rocket.post(() -> callback.onResult(new RecordVideoResult(GSDKError.NOT_AVAILABLE)));
    }

    @Override
    public void setRecordBitrate(int width, int height, int bitRate) {
    }
}
