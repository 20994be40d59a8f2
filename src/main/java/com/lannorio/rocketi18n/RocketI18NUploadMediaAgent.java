/*
 * Bridges the game's media calls to the Rocket IMediaUploadService. Each public method turns its
 * string arguments into the maps or arrays the service expects, passes the current ActivityManager
 * activity, and wraps the reply in a callback that turns the result or GSDKError into a JSON
 * string for the game listener. Upload paths share uploadImageCore or repeat its pattern, adding
 * the echoed extra to the payload and choosing success from the result code. Download paths mark
 * success with code 0, while failures pass the serialized error. onApplicationCreate keeps the
 * Application in a field.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.mediaupload.api.AccessImageResult;
import com.bytedance.ttgame.module.mediaupload.api.AccessImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.DownLoadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImagesCallback;
import com.bytedance.ttgame.module.mediaupload.api.DownloadImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService;
import com.bytedance.ttgame.module.mediaupload.api.ReviewImageResult;
import com.bytedance.ttgame.module.mediaupload.api.ReviewImgCallback;
import com.bytedance.ttgame.module.mediaupload.api.UploadImageResult;
import com.bytedance.ttgame.module.mediaupload.api.UploadImgCallback;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.uploadmedia.AccessImageListener;
import com.lannorio.uploadmedia.DownloadListener;
import com.lannorio.uploadmedia.ReviewImageListener;
import com.lannorio.uploadmedia.UpdateCompleteListener;
import com.lannorio.uploadmedia.UploadMediaAgent;
import com.lannorio.uploadmedia.UploadProgressListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NUploadMediaAgent extends UploadMediaAgent {
    private final static String TAG="RocketI18NUploadMediaAgent";
    Application thisapp;

    /**
     * Shared by uploadImage and uploadImageV2, which differ only in how they build mapParams; the
     * listeners are called from the service callback.
     */
    private void uploadImageCore(Map<String, String> mapParams, UpdateCompleteListener listener, UploadProgressListener progressListener){
        Rocket.getInstance().getComponent(IMediaUploadService.class).uploadGameImage(ActivityManager.getActivity(), mapParams, new UploadImgCallback() {
            @Override
            public void onUploadSuccess(UploadImageResult result, String extra) {
                JsonElement rootElement = new Gson().toJsonTree(result);
                // Gson maps the result's fields into a JSON object, then the callback's extra is
                // added under "extra", overwriting any field of that name.
                rootElement.getAsJsonObject().addProperty("extra", extra);
                String rootString = rootElement.toString();
                Logger.i(TAG, "uploadGameImage result: " + rootString);
                // A success callback can still report failure: code 0 gives onUpdateComplete(true,
                // ...), while any other code, such as 1, gives false with the same payload.
                if(result.getCode() ==0) {
                    listener.onUpdateComplete(true, rootString);
                } else {
                    listener.onUpdateComplete(false, rootString);
                }
            }
            @Override
            public void onUploading(long percent, String extra) {
                // The percent is cast from long to int before it reaches the game listener;
                // progressListener must be non-null or this throws.
                progressListener.onUploading((int)percent, extra);
            }
            @Override
            public void onUploadFailed(GSDKError error, String extra) {
                // The error is serialized the same way as a result, so success and failure
                // payloads share the extra field but not the rest of their layout.
                JsonElement rootElement = new Gson().toJsonTree(error);
                rootElement.getAsJsonObject().addProperty("extra", extra);
                String rootString = rootElement.toString();
                Logger.i(TAG, "uploadGameImage result: " + rootString);
                listener.onUpdateComplete(false, rootString);
            }
        });
    }

    @Override
    public void uploadImage(String filePath, String token, String extra, UpdateCompleteListener listener, UploadProgressListener progressListener){
        Map<String, String> mapParams = new HashMap<String, String>();
        // The three arguments go under the fixed keys file_path, image_token and extra;
        // uploadImageV2 lets the caller supply the whole map instead.
        mapParams.put("file_path", filePath);
        mapParams.put("image_token", token);
        mapParams.put("extra", extra);
        uploadImageCore(mapParams, listener, progressListener);
    }

    @Override
    public void uploadImageV2(String params, UpdateCompleteListener listener, UploadProgressListener progressListener){
        // params must be a JSON object. Through the raw Map.class target Gson keeps its own value
        // types, so {"n":3} yields the Double 3.0 rather than the string "3"; callers should pass
        // string values.
        Map<String, String> mapParams = new Gson().fromJson(params, Map.class);
        uploadImageCore(mapParams, listener, progressListener);
    }

    @Override
    public void downLoadImage(String token, String extra, DownloadListener listener){
        // token and extra are passed straight to fetchGameImage; the callback's own extra
        // parameter, not this argument, is what goes into the payload.
        Rocket.getInstance().getComponent(IMediaUploadService.class).fetchGameImage(ActivityManager.getActivity(), token, extra, new DownloadImgCallback() {
            @Override
            public void onDownloadSuccess(DownLoadImageResult result, String extra) {
                JsonElement rootElement = new Gson().toJsonTree(result);
                rootElement.getAsJsonObject().addProperty("extra", extra);
                // code 0 is added only on success, giving the game a field to test; the result's
                // own fields come first from Gson.
                rootElement.getAsJsonObject().addProperty("code", 0);
                String rootString = rootElement.toString();
                Logger.i(TAG, "DownloadImage result: "+rootString);
                listener.onSuccess(true, rootString);
            }

            @Override
            public void onDownloadFailed(GSDKError error, String extra) {
                JsonElement rootElement = new Gson().toJsonTree(error);
                rootElement.getAsJsonObject().addProperty("extra", extra);
                String rootString = rootElement.toString();
                Logger.i(TAG, "DownloadImage result: "+rootString);
                // Failure goes to onFailed with false and success to onSuccess with true, so the
                // boolean repeats which method was called.
                listener.onFailed(false, rootString);

            }
        });
    }

    @Override
    public void accessLocalImage(int maxLocalImageCount, boolean isMutipleImage, String extra, AccessImageListener listener){
        Logger.i(TAG, "accessLocalImage");
        IMediaUploadService service = Rocket.getInstance().getComponent(IMediaUploadService.class);
        // extra is read as a JSON object of options for the service; Gson returns null for null or
        // empty text.
        Map<String, String> params = new Gson().fromJson(extra, Map.class);
        service.accessLocalImage(ActivityManager.getActivity(), maxLocalImageCount, isMutipleImage, params, new AccessImgCallback() {
            @Override
            public void onAccessSuccess(AccessImageResult result) {
                // The whole AccessImageResult is serialized with Gson and handed over as one
                // string.
                String resultString = new Gson().toJson(result);
                Logger.i(TAG, "accessLocalImage Success: "+resultString);
                listener.onSuccess(resultString);
            }

            @Override
            public void onAccessFailed(GSDKError gsdkError) {
                // The failure payload is the serialized GSDKError with no extra field, unlike the
                // upload and download failures.
                String resultString = new Gson().toJson(gsdkError);
                Logger.i(TAG, "accessLocalImage Fail: "+resultString);
                listener.onSuccess(resultString);
            }
        });

    }

    @Override
    public void oneKeyUploadGameImage(int maxLocalImageCount, boolean isMutipleImage, String extra, UpdateCompleteListener listener, UploadProgressListener progressListener)
    {
        Logger.i(TAG, "oneKeyUploadGameImage");
        IMediaUploadService service = Rocket.getInstance().getComponent(IMediaUploadService.class);
        // extra is parsed the same way as in accessLocalImage, and the upload reply is then
        // handled like uploadImageCore under its own log tag.
        Map<String, String> params = new Gson().fromJson(extra, Map.class);

        service.oneKeyUploadGameImage(ActivityManager.getActivity(), maxLocalImageCount, isMutipleImage, params, new UploadImgCallback() {
            @Override
            public void onUploadSuccess(UploadImageResult result, String extra) {
                JsonElement rootElement = new Gson().toJsonTree(result);
                rootElement.getAsJsonObject().addProperty("extra", extra);
                String rootString = rootElement.toString();
                Logger.i(TAG, "oneKeyUploadGameImage result: " + rootString);
                if(result.getCode() ==0) {
                    listener.onUpdateComplete(true, rootString);
                } else {
                    listener.onUpdateComplete(false, rootString);
                }
            }
            @Override
            public void onUploading(long percent, String extra) {
                progressListener.onUploading((int)percent, extra);
            }
            @Override
            public void onUploadFailed(GSDKError error, String extra) {
                JsonElement rootElement = new Gson().toJsonTree(error);
                rootElement.getAsJsonObject().addProperty("extra", extra);
                String rootString = rootElement.toString();
                Logger.i(TAG, "oneKeyUploadGameImage result: " + rootString);
                listener.onUpdateComplete(false, rootString);
            }
        });
    }

    @Override
    public void downLoadImages(String urls, String extra, DownloadListener listener){
        Logger.i(TAG, "downLoadImages");
        IMediaUploadService service = Rocket.getInstance().getComponent(IMediaUploadService.class);
        // urls is a JSON array of strings; for example, ["u1","u2"] becomes a two-element array
        // passed with extra to fetchGameImages.
        String[] urlStringArray = new Gson().fromJson(urls, String[].class);
        service.fetchGameImages(ActivityManager.getActivity(), urlStringArray, extra, new DownloadImagesCallback() {
            @Override
            public void onDownloadSuccess(Map<String, String> data, String extra) {
                JSONObject object=new JSONObject();
                try {
                    // new JSONObject(data) nests the map, so data {"u1":"a.png"} gives
                    // {"data":{"u1":"a.png"},"extra":...,"code":0}; if a put throws, the fields
                    // set so far are still sent.
                    object.put("data", new JSONObject(data));
                    object.put("extra",extra);
                    object.put("code", 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String objectString = object.toString();
                Logger.i(TAG, "DownloadImages result: "+objectString);
                listener.onSuccess(true,objectString);
            }

            @Override
            public void onDownloadFailed(GSDKError error, String extra) {
                // A failed multi-image fetch passes no partial data; only the error and extra
                // reach onFailed.
                JsonElement rootElement = new Gson().toJsonTree(error);
                rootElement.getAsJsonObject().addProperty("extra", extra);
                String rootString = rootElement.toString();
                Logger.i(TAG, "DownloadImages result: "+rootString);
                listener.onFailed(false,rootString);
            }
        });
    }

    @Override
    public void fastRequestReview(String params, ReviewImageListener listener){
        Logger.i(TAG, "fastRequestReview");
        IMediaUploadService service = Rocket.getInstance().getComponent(IMediaUploadService.class);
        // params must be a JSON object; the resulting map goes to fastRequestReview as the
        // service's parameter map.
        Map<String, String> paramsMap = new Gson().fromJson(params, Map.class);

        service.fastRequestReview(ActivityManager.getActivity(), paramsMap, new ReviewImgCallback() {
            @Override
            public void onReviewSuccess(ReviewImageResult result) {
                // Starts as an empty string so the listener still gets a value if Gson throws
                // while serializing.
                String resultString="";
                try {
                    resultString = new Gson().toJson(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.i(TAG, "onReviewSuccess: "+resultString);
                // The boolean carries the outcome here, since success and failure both go through
                // onResult.
                listener.onResult(true,resultString);
            }

            @Override
            public void onReviewFailed(GSDKError error) {
                String resultString="";
                try {
                    resultString = new Gson().toJson(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.i(TAG, "onReviewFailed: "+resultString);
                listener.onResult(false,resultString);
            }
        });
    }

    @Override
    public void fetchCompressImages(String urls, String extra, int maxWidth, int maxHeight, DownloadListener listener){
        Logger.i(TAG, "fetchCompressImages");
        IMediaUploadService service = Rocket.getInstance().getComponent(IMediaUploadService.class);
        // urls is parsed as in downLoadImages; maxWidth and maxHeight are passed unchanged to
        // fetchGameCompressImages.
        String[] urlsParam = new Gson().fromJson(urls, String[].class);

        service.fetchGameCompressImages(ActivityManager.getActivity(), urlsParam, extra, maxWidth, maxHeight, new DownloadImagesCallback() {
            @Override
            public void onDownloadSuccess(Map<String, String> data, String extra) {
                JSONObject object=new JSONObject();
                try {
                    // Built exactly like the downLoadImages success payload, so the game can parse
                    // both with the same code.
                    object.put("data", new JSONObject(data));
                    object.put("extra",extra);
                    object.put("code", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String objectString = object.toString();
                Logger.i(TAG, "fetchCompressImages result: "+objectString);
                listener.onSuccess(true,objectString);
            }

            @Override
            public void onDownloadFailed(GSDKError error, String extra) {
                JsonElement rootElement = new Gson().toJsonTree(error);
                rootElement.getAsJsonObject().addProperty("extra", extra);
                String rootString = rootElement.toString();
                Logger.i(TAG, "fetchCompressImages result: "+rootString);
                listener.onFailed(false,rootString);
            }
        });
    }

    @Override
    public void onApplicationCreate(Application application) {
        // The Application is kept only in this field; the service calls above use
        // ActivityManager's activity instead.
        thisapp = application;
    }
}
