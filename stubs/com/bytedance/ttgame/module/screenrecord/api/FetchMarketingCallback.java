// Stand-in for the vendor SDK's user video list callback.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.Map;

public interface FetchMarketingCallback {
    void onSuccess(Map<String, ?> result);

    void onFail(GSDKError error);
}
