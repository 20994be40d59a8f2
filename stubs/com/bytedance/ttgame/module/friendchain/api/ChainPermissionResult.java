// Stand-in for the vendor SDK's friend chain permission answer, sent to the game as JSON.
package com.bytedance.ttgame.module.friendchain.api;

import com.bytedance.ttgame.base.GSDKError;

public class ChainPermissionResult {
    public GSDKError gsdkError;

    public ChainPermissionResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }
}
