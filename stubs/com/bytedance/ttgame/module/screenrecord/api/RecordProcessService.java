// Stand-in for the vendor SDK's highlight videos: their material, renderer and server are not here, so no task is made and queries fail.
package com.bytedance.ttgame.module.screenrecord.api;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RecordProcessService implements IRecordProcessService {
    private static final GSDKError NA = GSDKError.NOT_AVAILABLE;

    /** "": no task. */
    @Override
    public String generateHighlightTask(ProcessConfig config) {
        return "";
    }

    @Override
    public void hasKeyMoment(String aliasIds, QueryKeyMomentCallback callback) {
        Rocket.post(() -> callback.onResult(NA, false, Collections.emptyList(), Collections.emptyList(), Collections.emptyList()));
    }

    @Override
    public void postRecordProcess(String config, PostProcessCallback callback) {
        Rocket.post(() -> callback.onResult(new PostProcessResult(NA)));
    }

    /** No task is ever pending. */
    @Override
    public List<String> fetchLastPendingHighlightVideos(Application application, PostProcessCallback callback) {
        return Collections.emptyList();
    }

    @Override
    public void saveToServer(String json, SaveToServerCallback callback) {
        Rocket.post(() -> callback.onResult(new SaveToServerResult(NA)));
    }

    @Override
    public void fetchUserVideoList(Context context, HashMap<String, Object> request, FetchMarketingCallback callback) {
        Rocket.post(() -> callback.onFail(NA));
    }

    @Override
    public void deleteVideoRecord(Context context, HashMap<String, Object> request, DeleteVideoRecordCallback callback) {
        Rocket.post(() -> callback.onResult(NA));
    }

    /** No highlight traffic is used here. */
    @Override
    public void getWebTraffic(String traffics, FuncType funcType, WebTrafficCallback callback) {
        Rocket.post(() -> callback.onResult(false, 0));
    }

    /** No video can be fetched, so no handler is handed out. */
    @Override
    public IVideoDownloadHandler obtainDownloadHandler(Application application, VideoFileInfo info) {
        return null;
    }

    @Override
    public void queryVideoProgress(String aliasId, IProgressCallback callback) {
        Rocket.post(() -> callback.onResult(NA, aliasId, 0));
    }

    @Override
    public boolean deleteLocalFile(String filePath) {
        return new File(filePath).delete();
    }

    /** No task exists to change. */
    @Override
    public boolean setUploadMaxSpeed(int speedLimit, String taskId) {
        return false;
    }

    @Override
    public boolean pauseTaskWithId(String taskId) {
        return false;
    }

    @Override
    public boolean deleteTaskWithId(String taskId) {
        return false;
    }

    @Override
    public boolean resumeTaskWithId(String taskId) {
        return false;
    }

    @Override
    public void requestNeedUpdate(INeedUpdateCallback callback) {
        Rocket.post(() -> callback.onError(NA));
    }

    @Override
    public void downloadMaterial(IDownloadMaterialCallback callback) {
        Rocket.post(() -> callback.onError(NA));
    }

    /** Nothing is cached here. */
    @Override
    public void calculateCacheSize(ICalculateCacheCallback callback) {
        Rocket.post(() -> callback.onResult(0));
    }

    @Override
    public void clearCache() {
    }

    @Override
    public String getReplayTrackIdForTask(String taskId) {
        return null;
    }

    @Override
    public void hasPictureList(String configs, QueryPictureListCallback callback) {
        Rocket.post(() -> callback.onResult(NA, false, null, Collections.emptyList()));
    }

    @Override
    public void hasCollection(String highlightId, QueryCollectionCallback callback) {
        Rocket.post(() -> callback.onResult(NA, false, null, null, Collections.emptyList()));
    }

    @Override
    public void queryShareInfo(String highlightId, int index, String shareId, JSONObject source, QueryShareInfoCallback callback) {
        Rocket.post(() -> callback.onResult(NA, null, null));
    }

    @Override
    public void fetchOtherVideoList(int mediaType, String aliasId, int offset, String cursor, String nextButtonPriority, int maxNum, FetchOtherVideoCallback callback) {
        Rocket.post(() -> callback.onResult(NA, null));
    }

    @Override
    public void fetchVideoListWithAliasIds(int mediaType, String nextButtonType, List<String> aliasIds, FetchVideoListCallback callback) {
        Rocket.post(() -> callback.onResult(NA, Collections.emptyList()));
    }
}
