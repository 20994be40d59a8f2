// Stand-in for the vendor SDK's sticker processing result, sent to the game as JSON; here it only carries the error.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

public class SampleStickerResult {
    public GSDKError gsdkError;

    public SampleStickerResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }
}
