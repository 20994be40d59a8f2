// Stand-in for the vendor SDK's video cut callback.
package com.bytedance.ttgame.module.screenrecord.api;

public interface SampleCutResultCallback {
    void onResult(SampleCutResult result);

    void onProgress(float progress);
}
