// Stand-in for the vendor SDK's video download handler callback.
package com.bytedance.ttgame.module.screenrecord.api;

public interface IDownloadCallback {
    void onSuccess(VideoStatusInfo info);

    void onFailed(VideoStatusInfo info);

    void onProgress(VideoStatusInfo info);

    void onDeleted(VideoStatusInfo info);
}
