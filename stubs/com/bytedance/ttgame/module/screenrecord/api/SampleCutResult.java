// Stand-in for the vendor SDK's video cut result, sent to the game as JSON; here it only carries the error.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

public class SampleCutResult {
    public GSDKError gsdkError;

    public SampleCutResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }
}
