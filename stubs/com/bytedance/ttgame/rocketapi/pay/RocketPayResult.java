// Stand-in for the vendor SDK's payment result, sent to the game as JSON.
package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

public class RocketPayResult {
    public GSDKError gsdkError;

    public RocketPayResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }
}
