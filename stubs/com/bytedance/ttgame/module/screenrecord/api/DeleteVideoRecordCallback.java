// Stand-in for the vendor SDK's highlight-video record deletion callback.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

public interface DeleteVideoRecordCallback {
    void onResult(GSDKError error);
}
