// Stand-in for the vendor SDK's other players' video list callback.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

public interface FetchOtherVideoCallback {
    void onResult(GSDKError error, VideoInfoData data);
}
