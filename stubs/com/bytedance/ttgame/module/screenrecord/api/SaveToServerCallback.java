// Stand-in for the vendor SDK's highlight save-to-server callback.
package com.bytedance.ttgame.module.screenrecord.api;

public interface SaveToServerCallback {
    void onResult(SaveToServerResult result);

    void onProgress(float progress);
}
