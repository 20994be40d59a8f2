// Stand-in for the vendor SDK's goods list, sent to the game as JSON; goods come only from the billing server.
package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

public class RocketGoods {
    private final GSDKError gsdkError;

    public RocketGoods(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }

    public GSDKError getGsdkError() {
        return gsdkError;
    }
}
