// Stand-in for the vendor SDK's highlight picture list query callback.
package com.bytedance.ttgame.module.screenrecord.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

public interface QueryPictureListCallback {
    void onResult(GSDKError error, boolean hasPictureList, String aliasId, List<String> pictureList);
}
