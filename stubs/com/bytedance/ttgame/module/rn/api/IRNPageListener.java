// Stand-in for the vendor SDK's in-game page callback.
package com.bytedance.ttgame.module.rn.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.HashMap;

public interface IRNPageListener {
    void onPageCreated();

    void onClose(String windowId, String inGameId);

    void onFailed(String message);

    void onWindowCreated(String windowId);

    void onNetworkError(GSDKError error);

    void onMessage(String token, String eventName, HashMap<String, Object> data, String version);
}
