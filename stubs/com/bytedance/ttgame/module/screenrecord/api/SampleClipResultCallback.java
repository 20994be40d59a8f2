// Stand-in for the vendor SDK's video clip callback.
package com.bytedance.ttgame.module.screenrecord.api;

public interface SampleClipResultCallback {
    void onResult(SampleClipResult result);

    void onProgress(float progress);
}
