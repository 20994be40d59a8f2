// Stand-in for the vendor SDK's share result, sent to the game as JSON.
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

public class TTShareResult {
    public final GSDKError error;
    public final TTShareItemType shareType;

    public TTShareResult(GSDKError error, TTShareItemType shareType) {
        this.error = error;
        this.shareType = shareType;
    }
}
