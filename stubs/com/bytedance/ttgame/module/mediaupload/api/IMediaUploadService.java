// Stand-in for the vendor SDK's media upload service interface.
package com.bytedance.ttgame.module.mediaupload.api;

import android.app.Activity;

import java.util.Map;

public interface IMediaUploadService {
    void uploadGameImage(Activity activity, Map<String, String> params, UploadImgCallback callback);

    void fetchGameImage(Activity activity, String token, String extra, DownloadImgCallback callback);

    void accessLocalImage(Activity activity, int maxCount, boolean multiple, Map<String, String> params, AccessImgCallback callback);

    void oneKeyUploadGameImage(Activity activity, int maxCount, boolean multiple, Map<String, String> params, UploadImgCallback callback);

    void fetchGameImages(Activity activity, String[] urls, String extra, DownloadImagesCallback callback);

    void fastRequestReview(Activity activity, Map<String, String> params, ReviewImgCallback callback);

    void fetchGameCompressImages(Activity activity, String[] urls, String extra, int maxWidth, int maxHeight, DownloadImagesCallback callback);
}
