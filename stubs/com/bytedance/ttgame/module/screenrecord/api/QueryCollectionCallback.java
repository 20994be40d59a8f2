// Stand-in for the vendor SDK's highlight collection query callback.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

public interface QueryCollectionCallback {
    void onResult(GSDKError error, boolean hasCollection, String videoId, String bannerImg, List<ReplayRangeInfo> collectionList);
}
