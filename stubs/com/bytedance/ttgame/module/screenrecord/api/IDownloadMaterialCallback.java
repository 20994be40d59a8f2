// Stand-in for the vendor SDK's highlight material download callback.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

public interface IDownloadMaterialCallback {
    void onSuccess();

    void onError(GSDKError error);

    void onProgress(float progress);
}
