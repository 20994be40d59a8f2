/*
 * Exposes the screen-record service from the Rocket SDK through the string-and-JSON interface of
 * HighLightVideoAgent. Most overrides first pass their arguments to the superclass, then turn
 * incoming JSON strings into service types with Gson or org.json, and call the service from
 * getService. Callback results come back to the listener as JSON strings or raw primitives.
 * onApplicationCreate must run first, because it sets the application and the handler map that
 * several methods read. Download handlers the service creates are stored under a string id, and
 * the handler* methods find them by that id.
 */
package com.lannorio.rocketi18n;

import android.app.Application;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.screenrecord.api.DeleteVideoRecordCallback;
import com.bytedance.ttgame.module.screenrecord.api.FetchMarketingCallback;
import com.bytedance.ttgame.module.screenrecord.api.FetchOtherVideoCallback;
import com.bytedance.ttgame.module.screenrecord.api.FetchVideoListCallback;
import com.bytedance.ttgame.module.screenrecord.api.FuncType;
import com.bytedance.ttgame.module.screenrecord.api.ICalculateCacheCallback;
import com.bytedance.ttgame.module.screenrecord.api.IDownloadCallback;
import com.bytedance.ttgame.module.screenrecord.api.IDownloadMaterialCallback;
import com.bytedance.ttgame.module.screenrecord.api.INeedUpdateCallback;
import com.bytedance.ttgame.module.screenrecord.api.IProgressCallback;
import com.bytedance.ttgame.module.screenrecord.api.IRecordProcessService;
import com.bytedance.ttgame.module.screenrecord.api.IVideoDownloadHandler;
import com.bytedance.ttgame.module.screenrecord.api.PostProcessCallback;
import com.bytedance.ttgame.module.screenrecord.api.PostProcessResult;
import com.bytedance.ttgame.module.screenrecord.api.ProcessConfig;
import com.bytedance.ttgame.module.screenrecord.api.QueryCollectionCallback;
import com.bytedance.ttgame.module.screenrecord.api.QueryKeyMomentCallback;
import com.bytedance.ttgame.module.screenrecord.api.QueryPictureListCallback;
import com.bytedance.ttgame.module.screenrecord.api.QueryShareInfoCallback;
import com.bytedance.ttgame.module.screenrecord.api.ReplayRangeInfo;
import com.bytedance.ttgame.module.screenrecord.api.ReplayVideoInfo;
import com.bytedance.ttgame.module.screenrecord.api.SaveToServerCallback;
import com.bytedance.ttgame.module.screenrecord.api.SaveToServerResult;
import com.bytedance.ttgame.module.screenrecord.api.VideoFileInfo;
import com.bytedance.ttgame.module.screenrecord.api.VideoInfoData;
import com.bytedance.ttgame.module.screenrecord.api.VideoStatusInfo;
import com.bytedance.ttgame.module.screenrecord.api.WebTrafficCallback;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lannorio.Logger.Logger;
import com.lannorio.screenrecord.HighLightVideoAgent;
import com.lannorio.screenrecord.IDownloadListener;
import com.lannorio.screenrecord.IDownloadListenerV2;
import com.lannorio.screenrecord.IProgressResultListener;
import com.lannorio.screenrecord.IResultListener;
import com.lannorio.screenrecord.IResultListenerV2;
import com.lannorio.screenrecord.IResultListenerV3;
import com.lannorio.screenrecord.IResultListenerV4;
import com.lannorio.screenrecord.ITrafficListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketI18NHighlightVideoAgent extends HighLightVideoAgent {
    /**
     * Logging tag, used only by onApplicationCreate here.
     */
    private static final String TAG = "RocketI18NHighLightVideoAgent";
    // Download handlers keyed by the id handed out to callers (the handler's hash code)
    private HashMap<String, IVideoDownloadHandler> handlerDict;
    /**
     * Set only in onApplicationCreate; passed to the service by fetchLastPendingHighlightVideos,
     * obtainDownloadHandler, and as a context by fetchUserVideoList and deleteVideoRecord.
     */
    private Application thisApp;
    /**
     * Cached by getService on first use; never assigned anywhere else.
     */
    private IRecordProcessService service;

    /**
     * Both fields are assigned only here, so calling obtainDownloadHandler or a context-using
     * method earlier throws NullPointerException. A second call replaces the map, which makes
     * every id issued before it unknown.
     */
    @Override
    public void onApplicationCreate(Application app) {
        Logger.d(TAG, "onApplicationCreate()");
        thisApp = app;
        handlerDict = new HashMap<>();
    }

    @Override
    public String generateHighlightTask(String processConfigStr) {
        // The superclass return value is discarded; the returned task id comes from the service,
        // after the config JSON is parsed into ProcessConfig.
        super.generateHighlightTask(processConfigStr);
        Gson gson = new Gson();
        ProcessConfig processConfig = gson.fromJson(processConfigStr, ProcessConfig.class);
        return getService().generateHighlightTask(processConfig);
    }

    @Override
    public void hasKeyMoment(String aliasIdsJsonStr, IResultListener listener) {
        super.hasKeyMoment(aliasIdsJsonStr, listener);
        // The five callback values are packed into one JSON object whose keys differ from the
        // parameter names: aliasIdList is written as "templateExtras", coverInfoList as
        // "coverInfos" and rangeInfoList as "rangeList". toJsonTree turns a null list into JSON
        // null rather than leaving the key out.
        getService().hasKeyMoment(aliasIdsJsonStr, new QueryKeyMomentCallback() {
            @Override
            public void onResult(GSDKError gsdkError, boolean hasKeyMoment, List<String> aliasIdList, List<String> coverInfoList, List<ReplayRangeInfo> rangeInfoList) {
                JsonObject rstJson = new JsonObject();
                rstJson.add("gsdkError", new Gson().toJsonTree(gsdkError));
                rstJson.addProperty("result", hasKeyMoment);
                rstJson.add("templateExtras", new Gson().toJsonTree(aliasIdList));
                rstJson.add("coverInfos", new Gson().toJsonTree(coverInfoList));
                rstJson.add("rangeList", new Gson().toJsonTree(rangeInfoList));
                listener.onResult(rstJson.toString());
            }
        });
    }

    @Override
    public void postRecordProcess(String processConfigStr, IProgressResultListener progressResultListener) {
        super.postRecordProcess(processConfigStr, progressResultListener);
        // Unlike generateHighlightTask, the config string is passed to the service as it is,
        // without parsing. The final result is serialized whole, while progress floats are
        // forwarded unchanged.
        getService().postRecordProcess(processConfigStr, new PostProcessCallback() {
            @Override
            public void onResult(PostProcessResult result) {
                progressResultListener.onResult(new Gson().toJson(result));
            }

            @Override
            public void onProgress(float progress) {
                progressResultListener.onProgress(progress);
            }
        });
    }

    @Override
    public String fetchLastPendingHighlightVideos(IProgressResultListener progressResultListener) {
        super.fetchLastPendingHighlightVideos(progressResultListener);
        // Two channels: the pending task list comes back at once as a JSON array string, while
        // each task's result and progress arrive later through the callback. A null list becomes
        // the string "null".
        List<String> tasks = getService().fetchLastPendingHighlightVideos(thisApp, new PostProcessCallback() {
            @Override
            public void onResult(PostProcessResult result) {
                progressResultListener.onResult(new Gson().toJson(result));
            }

            @Override
            public void onProgress(float progress) {
                progressResultListener.onProgress(progress);
            }
        });
        return new Gson().toJson(tasks);
    }

    @Override
    public void saveToServer(String jsonStr, IProgressResultListener progressResultListener) {
        super.saveToServer(jsonStr, progressResultListener);
        // Same pattern as postRecordProcess: the request string goes through unparsed and
        // SaveToServerResult is serialized whole.
        getService().saveToServer(jsonStr, new SaveToServerCallback() {
            @Override
            public void onResult(SaveToServerResult result) {
                progressResultListener.onResult(new Gson().toJson(result));
            }

            @Override
            public void onProgress(float progress) {
                progressResultListener.onProgress(progress);
            }
        });
    }

    @Override
    public void fetchUserVideoList(String reqJson, IResultListenerV2 listener) {
        super.fetchUserVideoList(reqJson, listener);
        // The request JSON is decoded into a generic map; Gson reads JSON numbers in Object-typed
        // values as Double, so a field like 10 reaches the service as 10.0.
        HashMap<String, Object> info = new Gson().fromJson(reqJson, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        // Success passes the result map as JSON to onSuccess; failure passes the serialized
        // GSDKError to onFail.
        getService().fetchUserVideoList(thisApp.getApplicationContext(), info, new FetchMarketingCallback() {
            @Override
            public void onSuccess(Map<String, ?> result) {
                listener.onSuccess(new Gson().toJson(result));
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                listener.onFail(new Gson().toJson(gsdkError));
            }
        });
    }

    @Override
    public void deleteVideoRecord(String jsonStr, IResultListener listener) {
        super.deleteVideoRecord(jsonStr, listener);
        // Decoded the same way as fetchUserVideoList; the callback only reports an error object,
        // serialized as the single result string.
        HashMap<String, Object> info = new Gson().fromJson(jsonStr, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        getService().deleteVideoRecord(thisApp.getApplicationContext(), info, new DeleteVideoRecordCallback() {
            @Override
            public void onResult(GSDKError gsdkError) {
                listener.onResult(new Gson().toJson(gsdkError));
            }
        });
    }

    @Override
    public void getWebTraffic(String traffics, int funcType, ITrafficListener listener) {
        super.getWebTraffic(traffics, funcType, listener);
        // funcType is used as an ordinal into FuncType.values(), so 0 picks the first constant; a
        // value below zero or at least the constant count throws ArrayIndexOutOfBoundsException
        // before the service is called.
        getService().getWebTraffic(traffics, FuncType.values()[funcType], new WebTrafficCallback() {
            @Override
            public void onResult(boolean isLeakWebTraffic, float totalTrafficSize) {
                listener.onResult(isLeakWebTraffic, totalTrafficSize);
            }
        });
    }

    @Override
    public String obtainDownloadHandler(String videoDownInfoStr) {
        super.obtainDownloadHandler(videoDownInfoStr);
        // The request JSON becomes a VideoFileInfo. When the service returns no handler, null is
        // returned and nothing is stored.
        IVideoDownloadHandler handler = getService().obtainDownloadHandler(thisApp, (new Gson().fromJson(videoDownInfoStr, VideoFileInfo.class)));
        if (null == handler) {
            return null;
        }
        // The id is the decimal string of the handler's hash code. Two handlers with equal hash
        // codes share one key, and the later put replaces the earlier. No method here removes an
        // entry, so ids stay valid until onApplicationCreate runs again.
        String handlerId = String.valueOf(handler.hashCode());
        handlerDict.put(handlerId, handler);
        return handlerId;
    }

    @Override
    public void handlerStart(String handlerId) {
        super.handlerStart(handlerId);
        // Unknown ids are ignored silently. The null check covers a key mapped to null, which
        // obtainDownloadHandler itself never stores.
        if (!handlerDict.containsKey(handlerId)) {
            return;
        }
        IVideoDownloadHandler handler = handlerDict.get(handlerId);
        if (null == handler) {
            return;
        }
        handler.start();
    }

    @Override
    public void handlerDelete(String handlerId) {
        // Calls delete on the handler but keeps it in handlerDict, so the same id can still be
        // started, subscribed or queried afterwards.
        super.handlerDelete(handlerId);
        if (!handlerDict.containsKey(handlerId)) {
            return;
        }
        IVideoDownloadHandler handler = handlerDict.get(handlerId);
        if (null == handler) {
            return;
        }
        handler.delete();
    }

    @Override
    public void handlerSubscribe(String handlerId, IDownloadListener listener) {
        super.handlerSubscribe(handlerId, listener);
        if (!handlerDict.containsKey(handlerId)) {
            return;
        }
        IVideoDownloadHandler handler = handlerDict.get(handlerId);
        if (null == handler) {
            return;
        }
        // Each of the four status events is forwarded as the JSON of its VideoStatusInfo, to the
        // listener given in this call.
        handler.subscribe(new IDownloadCallback() {
            @Override
            public void onSuccess(VideoStatusInfo result) {
                listener.onSuccess(new Gson().toJson(result));
            }

            @Override
            public void onFailed(VideoStatusInfo result) {
                listener.onFailed(new Gson().toJson(result));

            }

            @Override
            public void onProgress(VideoStatusInfo result) {
                listener.onProgress(new Gson().toJson(result));
            }

            @Override
            public void onDeleted(VideoStatusInfo result) {
                listener.onDeleted(new Gson().toJson(result));
            }
        });
    }

    @Override
    public void handlerUnSubscribe(String handlerId) {
        // Same lookup as handlerStart; an unknown id does nothing.
        super.handlerUnSubscribe(handlerId);
        if (!handlerDict.containsKey(handlerId)) {
            return;
        }
        IVideoDownloadHandler handler = handlerDict.get(handlerId);
        if (null == handler) {
            return;
        }
        handler.unSubscribe();
    }

    @Override
    public String handlerQueryDownloadInfo(String handlerId) {
        super.handlerQueryDownloadInfo(handlerId);
        // An unknown id yields an empty JSON object string instead of null, so callers can always
        // parse the reply. A null status from the handler still becomes "null".
        if (!handlerDict.containsKey(handlerId)) {
            return "{}";
        }
        IVideoDownloadHandler handler = handlerDict.get(handlerId);
        if (null == handler) {
            return "{}";
        }
        VideoStatusInfo result = handler.queryDownloadInfo();
        return new Gson().toJson(result);
    }

    @Override
    public void queryVideoProgress(String processId, IResultListener listener) {
        super.queryVideoProgress(processId, listener);
        // The callback's processId parameter hides the method argument and is written under the
        // key "aliasId", not "processId".
        getService().queryVideoProgress(processId, new IProgressCallback() {
            @Override
            public void onResult(GSDKError gsdkError, String processId, float progress) {
                JsonObject rstJson = new JsonObject();
                rstJson.add("gsdkError", new Gson().toJsonTree(gsdkError));
                rstJson.addProperty("aliasId", processId);
                rstJson.addProperty("progress", progress);
                listener.onResult(rstJson.toString());
            }
        });
    }

    @Override
    public boolean deleteLocalFile(String filePath) {
        super.deleteLocalFile(filePath);
        // Returns the service's boolean directly; the superclass result is ignored, as in the four
        // task methods below.
        return getService().deleteLocalFile(filePath);
    }

    @Override
    public boolean setUploadMaxSpeed(int speedLimit, String taskId) {
        super.setUploadMaxSpeed(speedLimit, taskId);
        // speedLimit and taskId are forwarded unchanged; any check on their range is left to the
        // service.
        return getService().setUploadMaxSpeed(speedLimit, taskId);
    }

    @Override
    public boolean pauseTaskWithTaskId(String taskId) {
        super.pauseTaskWithTaskId(taskId);
        // The agent name says TaskWithTaskId, but the service method is pauseTaskWithId; the same
        // mapping holds for delete and resume.
        return getService().pauseTaskWithId(taskId);
    }

    @Override
    public boolean deleteTaskWithTaskId(String taskId) {
        super.deleteTaskWithTaskId(taskId);
        return getService().deleteTaskWithId(taskId);
    }

    @Override
    public boolean resumeTaskWithTaskId(String taskId) {
        super.resumeTaskWithTaskId(taskId);
        return getService().resumeTaskWithId(taskId);
    }

    @Override
    public void requestNeedUpdate(IResultListenerV3 listener) {
        super.requestNeedUpdate(listener);
        // On success, needDownload and totalSize reach the listener as primitives; only the error
        // path is converted to JSON.
        getService().requestNeedUpdate(new INeedUpdateCallback() {
            @Override
            public void onResult(boolean needDownload, long totalSize) {
                listener.onResult(needDownload, totalSize);
            }

            @Override
            public void onError(GSDKError gsdkError) {
                listener.onError(new Gson().toJson(gsdkError));
            }
        });
    }

    @Override
    public void downloadMaterial(IDownloadListenerV2 listener) {
        super.downloadMaterial(listener);
        // Completion carries no payload; errors become JSON, and progress floats are passed as
        // they are.
        getService().downloadMaterial(new IDownloadMaterialCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError(GSDKError gsdkError) {
                listener.onError(new Gson().toJson(gsdkError));
            }

            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }
        });
    }

    @Override
    public void calculateCacheSize(IResultListenerV4 listener) {
        super.calculateCacheSize(listener);
        // Takes no request; the byte count from the callback is forwarded as a long.
        getService().calculateCacheSize(new ICalculateCacheCallback() {
            @Override
            public void onResult(long totalSize) {
                listener.onResult(totalSize);
            }
        });
    }

    @Override
    public void clearCache() {
        super.clearCache();
        // Fire-and-forget: neither the superclass nor the service reports an outcome here.
        getService().clearCache();
    }

    @Override
    public String getReplayTrackIdForTask(String taskId) {
        super.getReplayTrackIdForTask(taskId);
        // Returns the service's track id unchanged, even when it is null.
        return getService().getReplayTrackIdForTask(taskId);
    }

    @Override
    public void hasPictureList(String configs, IResultListener listener) {
        super.hasPictureList(configs, listener);
        // hasPicList is written as "result" and pictureList as "pictureNameList"; the error, alias
        // id and list share one JSON object.
        getService().hasPictureList(configs, new QueryPictureListCallback() {
            @Override
            public void onResult(GSDKError gsdkError, boolean hasPicList, String aliasId, List<String> pictureList) {
                JsonObject rstJson = new JsonObject();
                rstJson.add("gsdkError", new Gson().toJsonTree(gsdkError));
                rstJson.addProperty("result", hasPicList);
                rstJson.addProperty("aliasId", aliasId);
                rstJson.add("pictureNameList", new Gson().toJsonTree(pictureList));
                listener.onResult(rstJson.toString());
            }
        });
    }

    @Override
    public void hasCollection(String highLightId, IResultListener listener) {
        super.hasCollection(highLightId, listener);
        // The callback's videoId goes under "aliasId" and bannerImg under "coverInfo", following
        // the key names of hasKeyMoment; the range list goes under "collectionList".
        getService().hasCollection(highLightId, new QueryCollectionCallback() {
            @Override
            public void onResult(GSDKError gsdkError, boolean hasCollection, String videoId, String bannerImg, List<ReplayRangeInfo> collectionList) {
                JsonObject rstJson = new JsonObject();
                rstJson.add("gsdkError", new Gson().toJsonTree(gsdkError));
                rstJson.addProperty("result", hasCollection);
                rstJson.addProperty("aliasId", videoId);
                rstJson.addProperty("coverInfo", bannerImg);
                rstJson.add("collectionList", new Gson().toJsonTree(collectionList));
                listener.onResult(rstJson.toString());
            }
        });
    }

    @Override
    public void queryShareInfo(String highlightId, int index, String shareId, String source, IResultListener listener) {
        super.queryShareInfo(highlightId, index, shareId, source, listener);
        // When source is not valid JSON, the exception is caught here, the service is never called
        // and the listener receives only a gsdkError.
        try {
            JSONObject sourceObject = new JSONObject(source);
            // source is parsed with org.json rather than Gson, because the service takes a
            // JSONObject. In the reply, templateId is written as "info" and aliasId as "shareId".
            getService().queryShareInfo(highlightId, index, shareId, sourceObject, new QueryShareInfoCallback() {
                @Override
                public void onResult(GSDKError gsdkError, String templateId, String aliasId) {
                    JsonObject rstJson = new JsonObject();
                    rstJson.add("gsdkError", new Gson().toJsonTree(gsdkError));
                    rstJson.addProperty("info", templateId);
                    rstJson.addProperty("shareId", aliasId);
                    listener.onResult(rstJson.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            JsonObject rstJson = new JsonObject();
            // The error is built with -1 for both numeric fields and the exception message for
            // both text fields. The reply holds only "gsdkError", with no "info" or "shareId".
            rstJson.add("gsdkError", new Gson().toJsonTree(new GSDKError(-1, e.getMessage(), -1, e.getMessage())));
            listener.onResult(rstJson.toString());
        }
    }

    @Override
    public void fetchOtherVideoList(int mediaType, String aliasId, int offset, String cursor, String nextButtonPriority, int maxNum, IResultListener listener) {
        // Unlike the other overrides, this one does not call the superclass first. All paging
        // arguments, offset, cursor and maxNum, go to the service unchanged.
        getService().fetchOtherVideoList(mediaType, aliasId, offset, cursor, nextButtonPriority, maxNum, new FetchOtherVideoCallback() {
            @Override
            public void onResult(GSDKError gsdkError, VideoInfoData videoInfoData) {
                JsonObject rstJson = new JsonObject();
                rstJson.add("gsdkError", new Gson().toJsonTree(gsdkError));
                rstJson.add("videoInfoData", new Gson().toJsonTree(videoInfoData));
                listener.onResult(rstJson.toString());
            }
        });
    }

    @Override
    public void fetchVideoListWithAliasIds(int mediaType, String nextButtonType, String aliasIdListJson, IResultListener listener) {
        // aliasIdListJson must be a JSON array of strings, such as ["a","b"]; it is parsed into a
        // List before the service call. No superclass call is made here either.
        List<String> aliasIdList = new Gson().fromJson(aliasIdListJson, new TypeToken<List<String>>() {
        }.getType());
        getService().fetchVideoListWithAliasIds(mediaType, nextButtonType, aliasIdList, new FetchVideoListCallback() {
            @Override
            public void onResult(GSDKError gsdkError, List<ReplayVideoInfo> data) {
                JsonObject rstJson = new JsonObject();
                rstJson.add("gsdkError", new Gson().toJsonTree(gsdkError));
                rstJson.add("data", new Gson().toJsonTree(data));
                listener.onResult(rstJson.toString());
            }
        });
    }

    /**
     * Lazily looks up the component and caches it. If the lookup returns null, the field stays
     * null, the next call looks it up again, and the caller's chained call throws
     * NullPointerException.
     */
    private IRecordProcessService getService() {
        if (null == service) {
            service = Rocket.getInstance().getComponent(IRecordProcessService.class);
        }
        return service;
    }
}
