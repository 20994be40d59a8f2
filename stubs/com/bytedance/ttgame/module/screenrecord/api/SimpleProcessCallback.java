// Stand-in for the vendor SDK's BGM and light processing callback.
package com.bytedance.ttgame.module.screenrecord.api;

public interface SimpleProcessCallback {
    void onResult(SimpleProcessResult result);

    void onProgress(float progress);
}
