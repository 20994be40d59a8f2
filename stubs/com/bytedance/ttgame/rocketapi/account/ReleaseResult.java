// Stand-in for the vendor SDK's guest release result, sent to the game as JSON.
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class ReleaseResult {
    public GSDKError gsdkError;

    public ReleaseResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }
}
