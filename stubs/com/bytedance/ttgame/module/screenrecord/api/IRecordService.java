// Stand-in for the vendor SDK's screen recording service interface.
package com.bytedance.ttgame.module.screenrecord.api;

import android.app.Activity;

public interface IRecordService {
    boolean isSupported(Activity activity);

    void prepare(Activity activity, ScreenRecordCallback callback);

    String startScreenRecord(RecordConfig config);

    void stopScreenRecord();

    long fetchCurrentRecordingTimestamp();

    void getRecordSourceVideo(String recordId, GetRecordVideoCallback callback);

    void setRecordBitrate(int width, int height, int bitRate);
}
