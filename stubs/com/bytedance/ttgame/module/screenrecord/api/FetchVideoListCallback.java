// Stand-in for the vendor SDK's video list by alias ids callback.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

public interface FetchVideoListCallback {
    void onResult(GSDKError error, List<ReplayVideoInfo> data);
}
