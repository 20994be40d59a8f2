// Stand-in for the vendor SDK's succession code result, sent to the game as JSON.
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class SuccessionCodeResult {
    public GSDKError gsdkError;

    public SuccessionCodeResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }
}
