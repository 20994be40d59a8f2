/*
 * Connects the app's generic DownloaderAgent interface to the Hades Downloader singleton. The
 * library is initialised in one of two ways: a static listener does it automatically once GSDK
 * init finishes, or init does it when given a dependConfig JSON. Download requests arrive as JSON
 * strings and are turned into DownloadConfig objects. Each becomes a task whose integer id is
 * returned to the caller, and batch tasks stay in downloadingTaskIdSet until a terminal callback
 * removes them. maxSpeed is shared state: setMaxDownloadSpeed updates it and every task started
 * afterwards receives it, while URL-keyed calls resolve ids through downloadingUrlMap.
 */
package com.lannorio.download;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.hades.downloader.api.Downloader;
import com.bytedance.hades.downloader.api.data.DownloadConfig;
import com.bytedance.hades.downloader.api.data.DownloadMultiConfig;
import com.bytedance.hades.downloader.api.data.DownloadMultiInfo;
import com.bytedance.hades.downloader.api.listener.IDownloadMultiListener;
import com.lannorio.Logger.Logger;
import com.lannorio.android.R;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.downloader.IDownloaderInitListener;
import com.lannorio.downloader.IDownloaderListener;
import com.lannorio.listenermanager.ListenerController;
import com.lannorio.listenermanager.listeners.BaseGSdkInitFinishEventsListener;
import com.lannorio.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most task overrides call the superclass first, then forward the same task id to
 * Downloader.getInstance().
 */
public class RocketHadesDownloaderAgent extends DownloaderAgent {

    static {
        // 监听 GSDK 初始化结果，init hades downloader
        ListenerController.register(new BaseGSdkInitFinishEventsListener() {
            @Override
            public void onGSdkInitFinish(boolean isSuccess) {
                // appContext is read when the callback fires, not at registration, so it only
                // needs to be set before GSDK finishes; a null result skips initialisation
                // entirely.
                Context context = RocketHadesDownloaderAgent.appContext.get();
                if (context != null) {
                    String className = context.getResources().getString(R.string.hades_downloader_agent_class);
                    boolean autoInit = context.getResources().getBoolean(R.bool.hades_downloader_auto_init);
                    if (RocketHadesDownloaderAgent.class.getName().equals(className)) {
                        if (isSuccess) {
                            if (autoInit) {
                                Logger.d("DownloaderAgent", "GSdk init ok and need auto init, now RocketHadesDownloader will init.");
                                // Uses the no-argument depend, unlike init, which builds it from a
                                // dependConfig object.
                                Downloader.init(new RocketHadesDownloaderDepend());
                            } else {
                                Logger.d("DownloaderAgent", "GSdk init ok but not need auto init RocketHadesDownloader.");
                            }
                        } else {
                            Logger.e("DownloaderAgent", "GSdk init fail, so RocketHadesDownloader init fail.");
                        }
                    } else {
                        Logger.w("DownloaderAgent", "RocketHadesDownloaderAgent do not need init, because not use hades downloader.");
                    }
                } else {
                    Logger.e("DownloaderAgent", "RocketHadesDownloaderAgent init failed, because context is null!");
                }
            }
        });
    }

    /**
     * Removes every occurrence of "normal" and "lite" anywhere in the string, so "1.2-lite"
     * becomes "1.2-". Both sides of checkVersion are trimmed the same way, so versions differing
     * only in those words compare equal.
     */
    private String trimVersionEnds(String version){
        return version.replace("normal", "").replace("lite", "");
    }

    @Override
    public void onApplicationCreate(Application application) {
        // The superclass runs first, then the version check; a mismatch only shows a Toast and
        // does not stop startup.
        super.onApplicationCreate(application);

        // 如果使用hades sdk, 则校验版本号
        checkVersion(application);
    }

    public boolean checkVersion(Application application) {
        //验证hades版本号，如果不对打印toast
        int versionId = application.getResources().getIdentifier("oasis_hades_version", "string", application.getPackageName());
        String aarVersion = application.getResources().getString(versionId);
        String configVersion = getVersion();
        Log.d("DownloaderAgent", "RocketHadesDownloaderAgent: versionCheck aarVersion == " + aarVersion + ", configVersion == " + configVersion);

        // C#下载环境版本号，剔除版本分支名
        String cSharpVersion = trimVersionEnds(configVersion);
        String downloaderHadesVersion = trimVersionEnds(aarVersion);

        // Example: config "2.0normal" and AAR "2.0lite" both trim to "2.0" and pass; "2.0" against
        // "2.1" shows the Toast and returns false.
        if (!cSharpVersion.equals(downloaderHadesVersion)) {
            Toast.makeText(application, "hades version error: " + configVersion + "(configVersion)" + " != " + aarVersion + "(aarVersion)", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when dependConfig was found and the downloader was initialised, and -1 when
     * params is not valid JSON. It returns 1 when params is null or has no dependConfig, and
     * then the listener is not called.
     */
    @Override
    public long init(String params, IDownloaderInitListener listener) {
        // super.init runs even when parsing later fails or the method returns 1.
        super.init(params, listener);
        Logger.d("DownloaderAgent", "init(params: " + params + ")");
        //解析参数
        if (params != null) {
            try {
                JSONObject jsonParams = new JSONObject(params);
                if (jsonParams.has("dependConfig")) {
                    JSONObject jsonDependConfig = jsonParams.getJSONObject("dependConfig");
                    Logger.d("DownloaderAgent", "init Hades depend: " + jsonDependConfig);
                    // The listener is told of success only after Downloader.init has returned.
                    Downloader.init(new RocketHadesDownloaderDepend(jsonDependConfig));
                    listener.onInitResult(true, RocketDownloaderUtils.getErrorMsg(RocketDownloaderUtils.ErrorCode_NoError, "init hades downloader success."));
                    return 0L;
                }
            } catch (JSONException e) {
                // -999998 is the same parse-error code that startDownload and startBatchDownload
                // return.
                listener.onInitResult(false, RocketDownloaderUtils.getErrorMsg(-999998, "parse params has an exception: " + e));
                Logger.e("DownloaderAgent", e.toString());
                return -1L;
            }
        }
        return 1L;
    }

    @Override
    public String getVersion() {
        // Reads the version the config side expects; appContext must already hold a context. A
        // null string is mapped to "" so trimVersionEnds is never handed null.
        String version = appContext.get().getResources().getString(R.string.unity_config_hades_version);
        return (version == null) ? "" : version;
    }

    @Override
    public void finalize() {
        // Runs when the garbage collector finalizes this agent, pausing and unhooking tracked
        // tasks through unInit.
        super.finalize();
        Logger.d("DownloaderAgent", "finalize and cleanup: call unInit.");
        unInit("");
    }

    @Override
    public void unInit(String params) {
        super.unInit(params);
        //pause all task and unregister download listener
        for (int taskId : downloadingTaskIdSet) {
            Downloader.getInstance().pause(taskId);
            Downloader.getInstance().unRegisterDownloadListener(taskId);
            Downloader.getInstance().unRegisterDownloadMultiListener(taskId);
        }
    }

    @Override
    public void setLogLevel(int logLevel) {
        super.setLogLevel(logLevel);
        // The same integer is passed straight to the library's log priority without any mapping.
        Downloader.getInstance().setLogPriority(logLevel);
    }

    @Override
    public long setMaxDownloadSpeed(long bytes) {
        // Applies the new cap to tasks already tracked and stores it in maxSpeed so that tasks
        // started later pick it up. The long is narrowed to int, and the start methods log 0 as no
        // limit.
        for (int taskId : downloadingTaskIdSet) {
            Downloader.getInstance().setThrottleNetSpeed(taskId, (int) bytes);
        }
        maxSpeed = bytes;
        return bytes;
    }

    /**
     * @param url         下载链接
     * @param isOnlyWifi 假设要设置为true，而又正好在非WIFI环境，必须由C#端弹窗提示，用户确认设置后才执行本方法
     */
    @Override
    public void setOnlyWifi(String url, boolean isOnlyWifi) {
        // Only URLs present in downloadingUrlMap can be changed; an unknown URL just logs "null"
        // and returns. Unlike the int overload, the superclass is not called here.
        Integer taskId = downloadingUrlMap.get(url);
        Logger.d("DownloaderAgent", String.format("setOnlyWifi(url: %s [taskId: %s])", url, taskId == null ? "null" : String.valueOf(taskId)));
        if (taskId == null) {
            return;
        }
        Downloader.getInstance().setOnlyWifi(taskId, isOnlyWifi);
    }

    /**
     * @param taskId     下载id
     * @param isOnlyWifi 假设要设置为true，而又正好在非WIFI环境，必须由C#端弹窗提示，用户确认设置后才执行本方法
     */
    @Override
    public void setOnlyWifi(int taskId, boolean isOnlyWifi) {
        super.setOnlyWifi(taskId, isOnlyWifi);
        Downloader.getInstance().setOnlyWifi(taskId, isOnlyWifi);
    }

    /**
     * 通过json string 创建下载配置列表
     * @param downloadParams json string 参数数据
     * @return 下载配置列表
     */
    private List<DownloadConfig> createDownloadConfigsListFromJsonString(String downloadParams) throws JSONException {
        // Returns an empty list when downloadConfigs is absent or not an array, because
        // optJSONArray yields null and the loop condition stops at once. An exception in any
        // single entry is logged and rethrown, so one bad entry fails the whole list.
        List<DownloadConfig> downloadConfigs = new LinkedList<DownloadConfig>();
        try {
            JSONObject json = new JSONObject(downloadParams);
            JSONArray jsonDownloadConfigs = json.optJSONArray("downloadConfigs");
            for (int i = 0; (jsonDownloadConfigs != null) && (i < jsonDownloadConfigs.length()); i++){
                downloadConfigs.add(createDownloadConfigFromJson(jsonDownloadConfigs.getJSONObject(i)));
            }
        } catch(Exception e) {
            Logger.d("DownloaderAgent", "createDownloadConfigsListFromJsonString has an exception:\n" + e.toString());
            throw e;
        }
        return downloadConfigs;
    }

    /**
     * 通过downloadParams创建DownloadConfig
     */
    private DownloadConfig createDownloadConfigFromJson(JSONObject downloadParams) throws JSONException {
        // url and path are required, and getString throws JSONException when either is missing.
        // Every other key is optional and left to the builder's defaults when absent.
        String downloadUrl = downloadParams.getString("url");
        // Backslashes are normalised first so Windows-style paths split correctly. For example,
        // "dl\pack\a.zip" becomes "dl/pack/a.zip", giving save path "dl/pack/" (trailing slash
        // kept) and file name "a.zip". With no slash, the path is "" and the whole string is the
        // name.
        String filePath = downloadParams.getString("path").replace('\\', '/');
        int nameIndex = filePath.lastIndexOf('/');
        String saveFileName = filePath;
        String saveFilePath = "";
        if (nameIndex != -1) {
            saveFilePath = filePath.substring(0, nameIndex + 1);
            saveFileName = filePath.substring(nameIndex + 1);
        }
        DownloadConfig.Builder builder = new DownloadConfig.Builder(downloadUrl);
        builder.setSavePath(saveFilePath).setFileName(saveFileName);
        if (downloadParams.has("onlyWifi")) {
            builder.setOnlyWifi(downloadParams.getBoolean("onlyWifi"));
        }

        if (downloadParams.has("retryCount")) {
            builder.setRetryCount(downloadParams.getInt("retryCount"));
        }
        if (downloadParams.has("urlList")) {
            // Each entry of urlList is read as a string, and the whole list goes to
            // setBackupHosts.
            JSONArray backupUrlList = downloadParams.getJSONArray("urlList");
            ArrayList<String> backupUrls = new ArrayList<>();

            for (int i = 0; i < backupUrlList.length(); i++) {
                backupUrls.add(backupUrlList.getString(i));
            }

            builder.setBackupHosts(backupUrls);
        }

        if (downloadParams.has("backupUrlRetryCount")) {
            builder.setBackupHostRetryCount(downloadParams.getInt("backupUrlRetryCount"));
        }

        if (downloadParams.has("throttleSpeed")) {
            builder.setThrottleNetSpeed(downloadParams.getInt("throttleSpeed"));
        }

        if (downloadParams.has("throttleSmoothness")) {
            builder.setThrottleSmoothness(downloadParams.getInt("throttleSmoothness"));
        }

        if (downloadParams.has("startOffset")) {
            builder.setStartOffset(downloadParams.getLong("startOffset"));
        }

        if (downloadParams.has("endOffset")) {
            builder.setEndOffset(downloadParams.getLong("endOffset"));
        }

        if (downloadParams.has("downloadSetting")) {
            builder.setDownloadSetting(downloadParams.getString("downloadSetting"));
        }

        if (downloadParams.has("showNotification")) {
            builder.setShowNotification(downloadParams.getBoolean("showNotification"));
        }

        if (downloadParams.has("notificationName")) {
            builder.setNotificationName(downloadParams.getString("notificationName"));
        }

        if (downloadParams.has("overWrite")) {
            builder.setOverWrite(downloadParams.getBoolean("overWrite"));
        }

        if (downloadParams.has("md5")) {
            builder.setMd5(downloadParams.getString("md5"));
        }

        if (downloadParams.has("fileSize")) {
            // The JSON key fileSize feeds setExpectFileLength; the other keys mostly share the
            // name of their builder setter.
            builder.setExpectFileLength(downloadParams.getLong("fileSize"));
        }

        return builder.build();
    }

    @Override
    public int startDownload(String downloadParams, IDownloaderListener listener) {
        Logger.d("DownloaderAgent", String.format("startDownload(downloadParams: %s)", downloadParams));
        DownloadConfig downloadConfig = null;
        try {
            // A missing url or path, or text that is not a JSON object, ends here with -999998
            // before any task is created.
            downloadConfig = createDownloadConfigFromJson(new JSONObject(downloadParams));
        } catch (JSONException e) {
            Logger.e("DownloaderAgent", "startDownload has an exception: " + e.toString());
            return -999998;
        }

        //create download task
        int taskId = Downloader.getInstance().create(downloadConfig);
        // The bridge is registered before start so that callbacks from the starting task reach the
        // caller's listener.
        Downloader.getInstance().registerDownloadListener(taskId, new RocketHadesDownloadListenerBridge(taskId, listener));

        // The stored cap is applied to every new task, including 0, which the logs below treat as
        // no limit.
        Downloader.getInstance().setThrottleNetSpeed(taskId, (int) this.maxSpeed);
        if (this.maxSpeed != 0) {
            Logger.d("DownloaderAgent", "startDownload: set max download speed ok, taskId == " + taskId );
        } else {
            Logger.d("DownloaderAgent", "startDownload: not limit max download speed, taskId == " + taskId);
        }
        //start download
        Downloader.getInstance().start(taskId);

        return taskId;
    }

    //下载多个文件
    @Override
    public int startBatchDownload(String downloadParams, boolean showNotification, IDownloaderListener listener) {
        Logger.d("DownloaderAgent", String.format("startBatchDownload(downloadParams: %s, showNotify: %b)", downloadParams, showNotification));
        String downloadNotificationName = "";
        try {
            // This first parse only checks that allFileSize and filesCount exist and reads
            // notificationName, which defaults to "RocketDownloader". A failure here is only
            // logged and leaves the name "". The second parse below decides whether to abort.
            JSONObject json = new JSONObject(downloadParams);
            json.getLong("allFileSize");
            json.getInt("filesCount");
            downloadNotificationName = json.optString("notificationName", "RocketDownloader");
        } catch (JSONException e) {
            Logger.e("DownloaderAgent", "startBatchDownload has an exception:\n" + e.toString());
        }
        List<DownloadConfig> downloadConfigs = null;

        try {
            downloadConfigs = createDownloadConfigsListFromJsonString(downloadParams);
        } catch (JSONException e) {
            Logger.e("DownloaderAgent", "startBatchDownload has an exception:\n" + e.toString());
            return -999998;
        }

        //create download task
        DownloadMultiConfig.Builder multiConfigBuilder = new DownloadMultiConfig.Builder(downloadConfigs);
        multiConfigBuilder.setNotificationName(downloadNotificationName);
        multiConfigBuilder.setShowNotification(showNotification);
        int taskId = Downloader.getInstance().create(multiConfigBuilder.build());
        // The id stays tracked until OnMultiFail, OnMultiSuccess or OnMultiCancel removes it.
        // OnMultiPause keeps it, so unInit and stopAll still reach a paused batch.
        downloadingTaskIdSet.add(taskId);

        Downloader.getInstance().registerDownloadMultiListener(taskId, new IDownloadMultiListener() {

            @Override
            public void OnMultiStart(DownloadMultiInfo downloadMultiInfo) {
                Logger.d("DownloaderAgent", "OnMultiStart: " + downloadMultiInfo.toString());
                listener.onMultiStart(RocketDownloaderUtils.getErrorMsg(downloadMultiInfo));
            }

            @Override
            public void OnMultiProgress(DownloadMultiInfo downloadMultiInfo) {
                double percent;
                // Byte progress is preferred, so 500 of 2000 bytes gives 0.25. When total bytes
                // are 0, the file count is used instead, so 3 of 4 files gives 0.75. If both
                // totals are 0, the double division yields NaN.
                if (downloadMultiInfo.getTotalBytes() != 0) {
                    percent = downloadMultiInfo.getCurBytes() * 1.0 / downloadMultiInfo.getTotalBytes();
                } else {
                    percent = downloadMultiInfo.getDownloadedFilesCount() * 1.0 / downloadMultiInfo.getTotalFilesCount();
                }

                Utils.JsonStringBuilder jsonStringBuilder = new Utils.JsonStringBuilder();
                jsonStringBuilder.append("taskId", downloadMultiInfo.getId());
                jsonStringBuilder.append("percent", percent);
                jsonStringBuilder.append("downloadedBytes", downloadMultiInfo.getCurBytes());
                jsonStringBuilder.append("totalBytes", downloadMultiInfo.getTotalBytes());
                // The library's transient speed is shifted left by 10, that is multiplied by 1024,
                // so 5 becomes 5120.
                jsonStringBuilder.append("downloadSpeed", (long) (downloadMultiInfo.getTransientSpeed()) << 10);
                jsonStringBuilder.append("downloadedFilesCount", downloadMultiInfo.getDownloadedFilesCount());
                jsonStringBuilder.append("totalFilesCount", downloadMultiInfo.getTotalFilesCount());

                Logger.d("DownloaderAgent", "OnMultiProgress: " + jsonStringBuilder);
                listener.onMultiProgress(jsonStringBuilder.build());
            }

            @Override
            public void OnMultiFail(DownloadMultiInfo downloadMultiInfo) {
                Logger.d("DownloaderAgent", "OnMultiFail: " + downloadMultiInfo.toString());
                listener.onMultiComplete(false, RocketDownloaderUtils.getErrorMsg(downloadMultiInfo));
                // Terminal callbacks report to the caller first, then unregister and drop the id,
                // so later speed changes and stopAll skip it.
                Downloader.getInstance().unRegisterDownloadMultiListener(taskId);
                downloadingTaskIdSet.remove(taskId);
            }

            @Override
            public void OnMultiPause(DownloadMultiInfo downloadMultiInfo) {
                Logger.d("DownloaderAgent", "OnMultiPause: " + downloadMultiInfo.toString());
                listener.onMultiPause(RocketDownloaderUtils.getErrorMsg(downloadMultiInfo));
            }

            @Override
            public void OnMultiSuccess(DownloadMultiInfo downloadMultiInfo) {
                // A final progress event is sent before completion so the caller sees the finished
                // byte and file counts.
                OnMultiProgress(downloadMultiInfo);
                Logger.d("DownloaderAgent", "OnMultiSuccess: " + downloadMultiInfo.toString());
                listener.onMultiComplete(true, RocketDownloaderUtils.getErrorMsg(downloadMultiInfo));
                Downloader.getInstance().unRegisterDownloadMultiListener(taskId);
                downloadingTaskIdSet.remove(taskId);
            }

            @Override
            public void OnMultiCancel(DownloadMultiInfo downloadMultiInfo) {
                Logger.d("DownloaderAgent", "OnMultiCancel: " + downloadMultiInfo.toString());
                Utils.JsonStringBuilder jsonStringBuilder = new Utils.JsonStringBuilder(16);
                jsonStringBuilder.append("totalFilesCount", downloadMultiInfo.getTotalFilesCount());
                jsonStringBuilder.append("downloadedFilesCount", downloadMultiInfo.getDownloadedFilesCount());
                // Cancel reports through onMultiStop with only the two file counts rather than the
                // full info message.
                listener.onMultiStop(jsonStringBuilder.build());
                Downloader.getInstance().unRegisterDownloadMultiListener(taskId);
                downloadingTaskIdSet.remove(taskId);
            }
        });

        Downloader.getInstance().setThrottleNetSpeed(taskId, (int) this.maxSpeed);
        if (this.maxSpeed != 0) {
            Logger.d("DownloaderAgent", "startBatchDownload: set max download speed ok, taskId == " + taskId );
        } else {
            Logger.d("DownloaderAgent", "startBatchDownload: not limit max download speed, taskId == " + taskId);
        }

        //start download
        Downloader.getInstance().start(taskId);
        Logger.d("DownloaderAgent", "startBatchDownload: new task start ok, taskId == " + taskId );
        return taskId;
    }

    @Override
    public void setWorkerCount(int count) {
        // Worker count cannot be changed through this agent: the call only logs, and
        // getWorkerCount returns -1.
        Logger.w("DownloaderAgent", String.format("setWorkerCount(count: %d) is not support!!!!!", count));
    }

    @Override
    public int getWorkerCount() {
        Logger.w("DownloaderAgent", "getWorkerCount(): is not support!!!!!");
        return -1;
    }

    @Override
    public void stopDownload(int taskId) {
        super.stopDownload(taskId);
        // cancel's second argument is the delete-downloaded-file flag, as stopAll shows. This
        // overload passes false and keeps the data, whereas stopDownload(String) passes true.
        Downloader.getInstance().cancel(taskId, false);
    }

    @Override
    public void stopDownload(String url) {
        Integer taskId = downloadingUrlMap.get(url);
        Logger.d("DownloaderAgent", String.format("stopDownload(url: %s [taskId: %s])", url, taskId == null ? "null" : String.valueOf(taskId)));
        if (taskId == null) {
            return;
        }
        Downloader.getInstance().cancel(taskId, true);
    }

    @Override
    public void pauseDownload(String url) {
        Integer taskId = downloadingUrlMap.get(url);
        Logger.d("DownloaderAgent", String.format("pauseDownload(url: %s [taskId: %s])", url, taskId == null ? "null" : String.valueOf(taskId)));
        if (taskId == null) {
            return;
        }
        Downloader.getInstance().pause(taskId);
    }

    @Override
    public void pauseDownload(int taskId) {
        super.pauseDownload(taskId);
        Downloader.getInstance().pause(taskId);
    }

    @Override
    public void resumeDownload(String url) {
        Integer taskId = downloadingUrlMap.get(url);
        Logger.d("DownloaderAgent", String.format("resumeDownload(url: %s [taskId: %s])", url, taskId == null ? "null" : String.valueOf(taskId)));
        if (taskId == null) {
            return;
        }
        // Resuming calls start on the existing id rather than creating a new task.
        Downloader.getInstance().start(taskId);
    }

    @Override
    public void resumeDownload(int taskId) {
        super.resumeDownload(taskId);
        Downloader.getInstance().start(taskId);
    }

    @Override
    public void setThrottleNetSpeed(String url, long throttleNetSpeed) {
        Integer taskId = downloadingUrlMap.get(url);
        // %d prints a null Integer as "null", so an unknown URL still logs before returning.
        Logger.d("DownloaderAgent", String.format("setThrottleNetSpeed(url: %s [taskId: %d], throttleNetSpeed: %d)", url, taskId, throttleNetSpeed));
        if (taskId == null) {
            return;
        }
        Downloader.getInstance().setThrottleNetSpeed(taskId, (int) throttleNetSpeed);
    }

    @Override
    public void setThrottleNetSpeed(int taskId, long throttleNetSpeed) {
        super.setThrottleNetSpeed(taskId, throttleNetSpeed);
        Downloader.getInstance().setThrottleNetSpeed(taskId, (int) throttleNetSpeed);
    }

    @Override
    public void stopAll(boolean isDeleteDownloadedFile) {
        Logger.d("DownloaderAgent", "stopAll(isDeleteDownloadedFile: " + isDeleteDownloadedFile + ")");
        // Cancels only tracked ids, then clears both the id set and the URL map, so URL-keyed
        // calls made afterwards find nothing.
        for (int taskId : downloadingTaskIdSet) {
            Downloader.getInstance().cancel(taskId, isDeleteDownloadedFile);
        }
        downloadingTaskIdSet.clear();
        downloadingUrlMap.clear();
    }

    @Override
    public boolean isUseDefault() {
        return false;
    }

    // 当前最大下载速度
    private long maxSpeed = 0;
}
