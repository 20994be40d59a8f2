// Stand-in for the vendor SDK's sticker processing callback.
package com.bytedance.ttgame.module.screenrecord.api;

public interface SampleAddStickerCallback {
    void onResult(SampleStickerResult result);

    void onProgress(float progress);
}
