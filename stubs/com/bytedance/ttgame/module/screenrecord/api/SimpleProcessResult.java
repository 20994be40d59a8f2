// Stand-in for the vendor SDK's BGM and light processing result, sent to the game as JSON; here it only carries the error.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

public class SimpleProcessResult {
    public GSDKError gsdkError;

    public SimpleProcessResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }
}
