// Stand-in for the vendor SDK's highlight share info query callback.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

public interface QueryShareInfoCallback {
    void onResult(GSDKError error, String templateId, String aliasId);
}
