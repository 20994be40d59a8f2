// Stand-in for the vendor SDK's screen recording callback.
package com.bytedance.ttgame.module.screenrecord.api;

public interface ScreenRecordCallback {
    void onPrepareResult(boolean result);

    void onResult(ScreenRecordResult result);
}
