/*
 * Holds one process-wide highlight-video agent. createInstance reads a class name from a string
 * resource and builds that class by reflection. When the name is empty or creation fails, it falls
 * back to this base class and records the fallback in useDefault. The constructor registers each
 * instance with the application and activity listener hubs, and finalize removes it again. Every
 * operation here only logs its call and returns null, false, an empty string or nothing, and no
 * callback passed in is ever invoked, so real behaviour comes from the subclass named in the
 * resource.
 */
package com.lannorio.screenrecord;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityListener;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.ApplicationListener;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;

import java.util.Locale;

/**
 * 亮点视频
 */
public class HighLightVideoAgent implements ApplicationListener, ActivityListener {
    private static final String TAG = "HighLightVideoAgent";

    /**
     * Set by createInstance and returned by getInstance; stays null until createInstance runs.
     */
    private static HighLightVideoAgent instance;
    /**
     * True only after createInstance had to build the base class. It is static, so it describes
     * the shared instance rather than whichever object isUseDefault is called on.
     */
    private static boolean useDefault = false;

    /**
     * Call once, before getInstance. The assert enforces that only when assertions are enabled.
     * Otherwise a later call replaces the instance when the named class is created, and returns
     * the existing one when the resource is empty.
     */
    public static HighLightVideoAgent createInstance(Context context) {
        assert instance == null;

        try {
            // An empty resource value skips reflection entirely and goes straight to the fallback
            // without logging an error.
            String className = context.getString(R.string.high_light_video_agent_class);
            if (className.length() > 0) {
                // Class.newInstance needs a public no-argument constructor. The created object
                // must be a HighLightVideoAgent subclass, or the cast throws ClassCastException,
                // which the catch below turns into the fallback.
                Class c = Class.forName(className);
                Logger.i(TAG, "Create the HighLightVideoAgent:" + className);
                instance = (HighLightVideoAgent) c.newInstance();
            }
        } catch (Exception ex) {
            // Any exception from lookup, construction or the cast is logged and swallowed, so
            // startup continues with the default agent.
            Logger.e(TAG, "Create ScreenRecord agent failed.", ex);
        }

        // Reached with null both when the resource was empty and when creation failed.
        if (instance == null) {
            Logger.i(TAG, "Create default HighLightVideoAgent.");
            instance = new HighLightVideoAgent();
            useDefault = true;
        }

        return instance;
    }

    /**
     * Returns null if createInstance has not run and assertions are disabled.
     */
    public static HighLightVideoAgent getInstance() {
        assert instance != null;
        return instance;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    /**
     * A subclass created by reflection also runs this constructor, so it too is hooked into both
     * listener hubs.
     */
    public HighLightVideoAgent() {
        OasisApplication.registerListener(this);
        ActivityManager.registerListener(this);
    }

    /**
     * Unregisters in reverse order of registration; it runs only if the garbage collector
     * finalizes the object.
     */
    @Override
    public void finalize() {
        ActivityManager.unregisterListener(this);
        OasisApplication.unregisterListener(this);
    }

    /**
     * 获取亮点视频的增量更新状态。
     *
     * @param cb 查询结果回调
     *          - needUpdate 是否需要更新增量包
     *          - version 当前最新版本
     *          - error 错误信息
     */
    public void requestNeedUpdate(IResultListenerV3 cb) {
        // The base version never calls cb, so a caller waiting on it gets no needUpdate, version
        // or error.
        Logger.d(TAG, "requestNeedUpdate()");
    }

    /**
     * 下载亮点视频素材。
     *
     * @param cb 下载结果回调
     *          - progress 下载进度
     *          - success 下载完成
     *          - error 错误信息
     */
    public void downloadMaterial(IDownloadListenerV2 cb) {
        // Logs only; cb receives no progress, success or error here.
        Logger.d(TAG, "downloadMaterial()");
    }

    /**
     * 扫描上次未生成的亮点
     * @param listener
     * @return 亮点taskId
     */
    public String fetchLastPendingHighlightVideos(IProgressResultListener listener) {
        // Returns null as the task id and never reports through listener.
        Logger.d(TAG, "fetchLastPendingHighlightVideos()");
        return null;
    }

    /**
     * 是否支持分享按钮后置
     * @return
     */
    public boolean shareBehindEnable() {
        // Returning false reports that the share-behind flow is unavailable in the base agent.
        Logger.d(TAG, "shareBehindEnable()");
        return false;
    }

    /**
     * 分享视频（分享按钮后置后调用）
     * @param jsonParams JSON 参数
     * @param listener 分享过程状态监听
     */
    public void shareVideoBehind(String jsonParams, ITTShareEventListener listener) {
        // Logs under the shareVideo label, the same one shareVideo uses, so the two calls differ
        // in the log only by their argument.
        Logger.d(TAG, String.format("shareVideo(params: %s)", jsonParams));
    }

    /**
     * 分享视频
     * @param taskId 必选
     * @param listener 分享过程状态监听
     */
    public void shareVideo(String taskId, ITTShareEventListener listener) {
        // No share events reach listener in this base version.
        Logger.d(TAG, String.format("shareVideo(params: %s)", taskId));
    }

    /**
     * 查询视频链接
     * @param aliasId
     * @param listener 结果回调
     */
    public void queryVideoProgress(String aliasId, IResultListener listener) {
        Logger.d(TAG, String.format("queryVideoProgress(aliasId: %s)", aliasId));
    }

    /**
     * 删除视频
     * @param jsonParams JSON 参数
     * @param listener 操作结果回调
     */
    public void deleteVideoRecord(String jsonParams, IResultListener listener) {
        Logger.d(TAG, String.format("deleteVideoRecord(params: %s)", jsonParams));
    }

    /**
     * 获取单个录制任务状态
     */
    public void postRecordProcess(String taskId, IProgressResultListener listener) {
        Logger.d(TAG, String.format("postRecordProcess(taskId: %s)", taskId));
    }

    /**
     * 流量统计，结果通过 listener 回调
     * @param taskId
     * @param funcType
     * @param listener
     */
    public void getWebTraffic(String taskId, int funcType, ITrafficListener listener) {
        // Pinning Locale.CHINA fixes how %d renders funcType regardless of the device locale, e.g.
        // 3 is logged as funcType: 3.
        Logger.d(TAG, String.format(Locale.CHINA, "getWebTraffic(taskId: %s, funcType: %d)", taskId, funcType));
    }

    /**
     * 查询关键帧
     * @param taskId
     * @param listener
     */
    public void hasKeyMoment(String taskId, IResultListener listener) {
        // This query and the two below only log; listener is never told the answer.
        Logger.d(TAG, String.format("hasKeyMoment(taskId: %s)", taskId));
    }

    /**
     * 查询是否集锦
     */
    public void hasCollection(String taskId, IResultListener listener) {
        Logger.d(TAG, String.format("hasCollection(taskId: %s)", taskId));
    }

    /**
     * 查询是否图片组
     */
    public void hasPictureList(String taskId, IResultListener listener) {
        Logger.d(TAG, String.format("hasPictureList(taskId: %s)", taskId));
    }

    /**
     * 生成亮点
     * @param jsonParams JSON 参数
     * @return taskId
     */
    public String generateHighlightTask(String jsonParams) {
        // Returns an empty string rather than null, so a caller testing only for null treats the
        // result as a task id.
        Logger.d(TAG, String.format("generateHighlightTask(params: %s)", jsonParams));
        return "";
    }

    /**
     * 查询分享链接信息，根据分享链接
     * @param roleId
     * @param serverId
     * @param aliasId
     * @param targetUrl
     * @param listener 结果回调
     */
    public void queryShareInfo(String roleId,
                               int serverId,
                               String aliasId,
                               String targetUrl,
                               IResultListener listener) {
        // serverId is an int formatted with %s, which prints its decimal string, e.g. 7 is logged
        // as 7.
        Logger.d(TAG, String.format("queryShareInfo(roleId: %s, serverId: %s, aliasId: %s)", roleId, serverId, aliasId));
    }

    /**
     * 查询用户分享记录列表
     * @param jsonParams JSON 参数
     * @param listener
     */
    public void fetchUserVideoList(String jsonParams, IResultListenerV2 listener) {
        Logger.d(TAG, String.format("fetchUserVideoList(params: %s)", jsonParams));
    }

    /**
     * 查询关联视频信息
     * @param serverId
     * @param roleId
     * @param jsonParams aliasId 列表 JSON
     * @param listener
     */
    public void fetchVideoListWithAliasIds(int serverId, String roleId, String jsonParams, IResultListener listener) {
        Logger.d(TAG, String.format("fetchVideoListWithAliasIds(serverId: %s, roleId: %s, aliasIdListJson: %s)",
                serverId, roleId, jsonParams));
    }

    /**
     * 查询用户视频列表
     * @param roleId
     * @param serverId
     * @param targetRoleId
     * @param targetServerId
     * @param pageToken
     * @param pageCount
     * @param listener
     */
    public void fetchOtherVideoList(int serverId,
                               String roleId,
                               int targetServerId,
                               String targetRoleId,
                               String pageToken,
                               int pageCount,
                               IResultListener listener) {
        // Logs every argument; no page of results is ever passed to listener.
        Logger.d(TAG, String.format("fetchOtherVideoList(serverId: %s, roleId: %s, targetServerId: %s, targetRoleId: %s, pageToken: %s, count: %s)",
                serverId, roleId, targetServerId, targetRoleId, pageToken, pageCount));
    }

    /**
     * 查找可用的下载handler，进行下载管理。
     *
     * @return handler id
     */
    public String obtainDownloadHandler(String jsonParams) {
        // Returns null, so no handler id is handed out; the handler methods below take such an id
        // and, in this base class, only log it.
        Logger.d(TAG, String.format("obtainDownloadHandler(params: %s)", jsonParams));
        return null;
    }

    /**
     * 开始下载任务
     *
     * @param id 下载句柄
     */
    public void handlerStart(String id) {
        Logger.d(TAG, String.format("handlerStart(handlerId: %s)", id));
    }

    /**
     * 销毁下载句柄
     * @param id 下载句柄
     */
    public void handlerDelete(String id) {
        Logger.d(TAG, String.format("handlerDelete(handlerId: %s)", id));
    }

    /**
     * 订阅下载进度
     * @param id 下载句柄
     * @param callback 下载进度回调
     */
    public void handlerSubscribe(String id, IDownloadListener callback) {
        Logger.d(TAG, String.format("handlerSubscribe(handlerId: %s)", id));
    }

    /**
     * 取消订阅下载进度
     * @param id 下载句柄
     */
    public void handlerUnSubscribe(String id) {
        Logger.d(TAG, String.format("handlerUnSubscribe(handlerId: %s)", id));
    }

    /**
     * 获取下载详细信息
     * @param id 下载句柄
     *
     * @return 下载信息 JSON
     */
    public String handlerQueryDownloadInfo(String id) {
        // Returns null instead of download info JSON.
        Logger.d(TAG, String.format("handlerQueryDownloadInfo(handlerId: %s)", id));
        return null;
    }

    /**
     * 暂停任务
     * @param taskId 任务id
     */
    public boolean pauseTaskWithTaskId(String taskId) {
        // Returns false, as do the resume and delete methods below; the base agent holds no tasks
        // to change.
        Logger.d(TAG, String.format("pauseTaskWithTaskId(taskId: %s)", taskId));
        return false;
    }

    /**
     * 继续任务
     * @param taskId 任务id
     */
    public boolean resumeTaskWithTaskId(String taskId) {
        Logger.d(TAG, String.format("resumeTaskWithTaskId(taskId: %s)", taskId));
        return false;
    }

    /**
     * 删除任务
     * @param taskId 任务id
     */
    public boolean deleteTaskWithTaskId(String taskId) {
        Logger.d(TAG, String.format("deleteTaskWithTaskId(taskId: %s)", taskId));
        return false;
    }

    /**
     * 设置上传速度
     */
    public boolean setUploadMaxSpeed(int speed, String taskId) {
        // Locale.CHINA fixes how %d renders speed regardless of the device locale.
        Logger.d(TAG, String.format(Locale.CHINA, "setUploadMaxSpeed(speed: %d, taskId: %s)", speed, taskId));
        return false;
    }

    /**
     * 回放任务的唯一标示符
     */
    public String getReplayTrackIdForTask(String taskId) {
        Logger.d(TAG, String.format("getReplayTrackIdForTask(taskId: %s)", taskId));
        return null;
    }

    /**
     * 将本地视频上传到服务器
     */
    public void saveToServer(String taskId, IProgressResultListener listener) {
        // The local video is not uploaded, and listener gets neither progress nor a result.
        Logger.d(TAG, String.format("saveToServer(taskId: %s)", taskId));
    }

    /**
     * 获取本地视频缓存大小
     * @param listener
     */
    public void calculateCacheSize(IResultListenerV4 listener) {
        // listener.onResult is never called, so no size, not even 0, is reported.
        Logger.d(TAG, "calculateCacheSize()");
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        Logger.d(TAG, "clearCache()");
    }

    /**
     * 删除下载文件
     * @param localPath
     * @return true 删除成功
     */
    public boolean deleteLocalFile(String localPath) {
        // false is returned without touching localPath, so the file remains.
        Logger.d(TAG, String.format("deleteLocalFile(filePath: %s)", localPath));
        return false;
    }
}
