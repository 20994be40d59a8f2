// Stand-in for the vendor SDK's highlight video progress callback.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

public interface IProgressCallback {
    void onResult(GSDKError error, String aliasId, float progress);
}
