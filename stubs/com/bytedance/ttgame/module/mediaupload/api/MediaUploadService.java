// Stand-in for the vendor SDK's media upload: the vendor's media server is not here, so every call fails, handing back the extra it was given.
package com.bytedance.ttgame.module.mediaupload.api;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.Map;

public class MediaUploadService implements IMediaUploadService {
    private static final GSDKError NA = GSDKError.NOT_AVAILABLE;

    @Override
    public void uploadGameImage(Activity activity, Map<String, String> params, UploadImgCallback callback) {
        Object extra = params == null ? null : params.get("extra");
        Rocket.post(() -> callback.onUploadFailed(NA, extra == null ? null : extra.toString()));
    }

    @Override
    public void fetchGameImage(Activity activity, String token, String extra, DownloadImgCallback callback) {
        Rocket.post(() -> callback.onDownloadFailed(NA, extra));
    }

    @Override
    public void accessLocalImage(Activity activity, int maxCount, boolean multiple, Map<String, String> params, AccessImgCallback callback) {
        Rocket.post(() -> callback.onAccessFailed(NA));
    }

    @Override
    public void oneKeyUploadGameImage(Activity activity, int maxCount, boolean multiple, Map<String, String> params, UploadImgCallback callback) {
        uploadGameImage(activity, params, callback);
    }

    @Override
    public void fetchGameImages(Activity activity, String[] urls, String extra, DownloadImagesCallback callback) {
        Rocket.post(() -> callback.onDownloadFailed(NA, extra));
    }

    @Override
    public void fastRequestReview(Activity activity, Map<String, String> params, ReviewImgCallback callback) {
        Rocket.post(() -> callback.onReviewFailed(NA));
    }

    @Override
    public void fetchGameCompressImages(Activity activity, String[] urls, String extra, int maxWidth, int maxHeight, DownloadImagesCallback callback) {
        fetchGameImages(activity, urls, extra, callback);
    }
}
