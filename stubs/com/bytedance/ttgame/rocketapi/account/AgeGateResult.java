// Stand-in for the vendor SDK's age-gate judgement, sent to the game as JSON.
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class AgeGateResult {
    private final GSDKError gsdkError;

    public AgeGateResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }

    public GSDKError getGsdkError() {
        return gsdkError;
    }
}
