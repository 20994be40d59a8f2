// Stand-in for the vendor SDK's highlight video service interface.
package com.bytedance.ttgame.module.screenrecord.api;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public interface IRecordProcessService {
    String generateHighlightTask(ProcessConfig config);

    void hasKeyMoment(String aliasIds, QueryKeyMomentCallback callback);

    void postRecordProcess(String config, PostProcessCallback callback);

    List<String> fetchLastPendingHighlightVideos(Application application, PostProcessCallback callback);

    void saveToServer(String json, SaveToServerCallback callback);

    void fetchUserVideoList(Context context, HashMap<String, Object> request, FetchMarketingCallback callback);

    void deleteVideoRecord(Context context, HashMap<String, Object> request, DeleteVideoRecordCallback callback);

    void getWebTraffic(String traffics, FuncType funcType, WebTrafficCallback callback);

    IVideoDownloadHandler obtainDownloadHandler(Application application, VideoFileInfo info);

    void queryVideoProgress(String aliasId, IProgressCallback callback);

    boolean deleteLocalFile(String filePath);

    boolean setUploadMaxSpeed(int speedLimit, String taskId);

    boolean pauseTaskWithId(String taskId);

    boolean deleteTaskWithId(String taskId);

    boolean resumeTaskWithId(String taskId);

    void requestNeedUpdate(INeedUpdateCallback callback);

    void downloadMaterial(IDownloadMaterialCallback callback);

    void calculateCacheSize(ICalculateCacheCallback callback);

    void clearCache();

    String getReplayTrackIdForTask(String taskId);

    void hasPictureList(String configs, QueryPictureListCallback callback);

    void hasCollection(String highlightId, QueryCollectionCallback callback);

    void queryShareInfo(String highlightId, int index, String shareId, JSONObject source, QueryShareInfoCallback callback);

    void fetchOtherVideoList(int mediaType, String aliasId, int offset, String cursor, String nextButtonPriority, int maxNum, FetchOtherVideoCallback callback);

    void fetchVideoListWithAliasIds(int mediaType, String nextButtonType, List<String> aliasIds, FetchVideoListCallback callback);
}
