// Stand-in for the vendor SDK's highlight save-to-server result, sent to the game as JSON; here it only carries the error.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

public class SaveToServerResult {
    public GSDKError gsdkError;

    public SaveToServerResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }
}
