// Stand-in for the vendor SDK's highlight material update check callback.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

public interface INeedUpdateCallback {
    void onResult(boolean needDownload, long totalSize);

    void onError(GSDKError error);
}
