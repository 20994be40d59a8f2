// Stand-in for the vendor SDK's highlight post-processing result, sent to the game as JSON; here it only carries the error.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

public class PostProcessResult {
    public GSDKError gsdkError;

    public PostProcessResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }
}
