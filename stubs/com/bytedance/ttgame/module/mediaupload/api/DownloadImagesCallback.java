// Stand-in for the vendor SDK's image list download callback.
package com.bytedance.ttgame.module.mediaupload.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.Map;

public interface DownloadImagesCallback {
    void onDownloadSuccess(Map<String, String> data, String extra);

    void onDownloadFailed(GSDKError error, String extra);
}
