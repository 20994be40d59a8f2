// Stand-in for the vendor SDK's video clip result, sent to the game as JSON; here it only carries the error.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

public class SampleClipResult {
    public GSDKError gsdkError;

    public SampleClipResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }
}
