// Stand-in for the vendor SDK's face-verify page callback.
package com.bytedance.ttgame.module.rn.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;
import java.util.Map;

public interface IActivityListener {
    void onNetworkError(GSDKError error);

    void onMarketListGet(List<Map<String, String>> list);
}
