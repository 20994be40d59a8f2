// Stand-in for the vendor SDK's recorded source video callback.
package com.bytedance.ttgame.module.screenrecord.api;

public interface GetRecordVideoCallback {
    void onResult(RecordVideoResult result);
}
