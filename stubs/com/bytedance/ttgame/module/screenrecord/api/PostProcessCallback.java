// Stand-in for the vendor SDK's highlight post-processing callback.
package com.bytedance.ttgame.module.screenrecord.api;

public interface PostProcessCallback {
    void onResult(PostProcessResult result);

    void onProgress(float progress);
}
