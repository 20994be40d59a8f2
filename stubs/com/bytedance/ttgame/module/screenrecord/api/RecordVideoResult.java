// Stand-in for the vendor SDK's recorded source video result, sent to the game as JSON; here it only carries the error.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

public class RecordVideoResult {
    public GSDKError gsdkError;

    public RecordVideoResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }
}
