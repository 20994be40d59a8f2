// Stand-in for the vendor SDK's key moment query callback.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

public interface QueryKeyMomentCallback {
    void onResult(GSDKError error, boolean hasKeyMoment, List<String> aliasIds, List<String> coverInfos, List<ReplayRangeInfo> ranges);
}
