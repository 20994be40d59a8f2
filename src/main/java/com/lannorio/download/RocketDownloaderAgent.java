/*
 * Turns JSON download requests into downloader library tasks and controls them by URL. The
 * constructor defers Downloader.init until the GSdk init callback reports success. Two inherited
 * maps are shared with the listener callbacks: downloaderTaskMap (task id to DownloaderTask) and
 * downloadingUrlMap (URL to task id). Single downloads register their URL when the library calls
 * OnPrepare. Batch downloads register every member URL before starting. Pause, resume, stop, Wi-Fi
 * and throttle calls look the task id up by URL and do nothing when the URL is absent. End-of-task
 * callbacks remove URLs, and stopAll cancels every task and clears both maps.
 */
package com.lannorio.download;

import android.annotation.SuppressLint;

import com.bytedance.ttgame.downloader.Downloader;
import com.bytedance.ttgame.downloader.data.DownloadConfig;
import com.bytedance.ttgame.downloader.data.DownloadMultiConfig;
import com.bytedance.ttgame.downloader.data.DownloadMultiInfo;
import com.bytedance.ttgame.downloader.listener.IDownloadMultiListener;
import com.lannorio.Logger.Logger;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.downloader.DownloaderListener;
import com.lannorio.downloader.DownloaderTask;
import com.lannorio.listenermanager.ListenerController;
import com.lannorio.listenermanager.listeners.BaseGSdkInitFinishListener;
import com.lannorio.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class RocketDownloaderAgent extends DownloaderAgent {
    /**
     * Last limit given to setMaxDownloadSpeed. Each new single or batch task gets it at creation,
     * and zero is only logged as no limit.
     */
    private long maxSpeed = 0;

    public RocketDownloaderAgent() {
        // Init runs only inside the success callback and with an empty download setting. A failed
        // GSdk init only logs, and Downloader is then never initialised by this class.
        ListenerController.register(new BaseGSdkInitFinishListener() {
            @Override
            public void onGSdkInitFinish(boolean success) {
                if (success) {
                    Logger.d(Tag, "GSdk init ok, now RocketDownloader will init.");
                    Downloader.init(new OasisDownloaderDepend(""));
                } else {
                    Logger.e(Tag, "GSdk init fail, so RocketDownloader init fail.");
                }
            }
        });
    }

    @Override
    public long setMaxDownloadSpeed(long maxSpeed) {
        // Applies to every id still in the map. In this class ids are removed only by stopAll, so
        // tasks that already ended are throttled again too.
        for (int taskId : downloaderTaskMap.keySet()) {
            Downloader.getInstance().setThrottleNetSpeed(taskId, (int) maxSpeed);
        }
        this.maxSpeed = maxSpeed;
        // Returns the same value it was given.
        return maxSpeed;
    }

    @Override
    public void setOnlyWifi(String url, boolean onlyWifi) {
        // A null id means the URL has no registered task, and the call is a no-op.
        Integer taskId = downloadingUrlMap.get(url);
        Logger.d(Tag, String.format("setOnlyWifi(url: %s [taskId: %s])", url, taskId == null ? "null" : String.valueOf(taskId)));
        if (taskId == null) {
            return;
        }
        Downloader.getInstance().setOnlyWifi(taskId, onlyWifi);
    }

    /**
     * A missing "downloadConfigs" array gives an empty list. A parse error is logged and thrown
     * again; a returned list is never null.
     */
    private List<DownloadConfig> createDownloadConfigsListFromJsonString(String downloadParamsJson) throws JSONException {
        List<DownloadConfig> downloadConfigs = new LinkedList<>();

        try {
            JSONObject downloadParams = new JSONObject(downloadParamsJson);

            JSONArray downloadConfigArray = downloadParams.optJSONArray("downloadConfigs");
            // The null check sits in the loop condition, so a missing array just skips the loop.
            for (int i = 0; downloadConfigArray != null && i < downloadConfigArray.length(); ++i) {
                // getJSONObject throws when an element is not an object, and that rejects the
                // whole list.
                downloadConfigs.add(createDownloadConfigFromJson(downloadConfigArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            Logger.d(Tag, "createDownloadConfigsListFromJsonString has an exception:\n" + e.toString());
            // Rethrows the same exception after logging. Unchecked exceptions pass through here as
            // well, not just JSONException.
            throw e;
        }

        return downloadConfigs;
    }

    /**
     * "url" and "path" are required, because getString throws JSONException when either is
     * missing. Each other key is applied only when present. getBoolean, getInt and getLong throw
     * on a value of the wrong type, so one bad optional field fails the whole config.
     */
    private DownloadConfig createDownloadConfigFromJson(JSONObject downloadParams) throws JSONException {
        String url = downloadParams.getString("url");

        // linux: / + window: \ = unity: /
        String filePath = downloadParams.getString("path").replace('\\', '/');

        String path = "";
        String filename = filePath;

        // Splits at the last slash and keeps the slash in the save path. For example,
        // "a\\b\\c.zip" becomes "a/b/c.zip", the index is 3, the path is "a/b/" and the file name
        // is "c.zip". With no slash the path stays "" and the whole string is the name. A trailing
        // slash leaves an empty name.
        int downloadSlashIndex = filePath.lastIndexOf('/');
        if (downloadSlashIndex != -1) {
            path = filePath.substring(0, downloadSlashIndex + 1);
            filename = filePath.substring(downloadSlashIndex + 1);
        }

        DownloadConfig.Builder downloadConfigBuilder = new DownloadConfig.Builder(url);
        downloadConfigBuilder.setSavePath(path).setFileName(filename);

        if (downloadParams.has("onlyWifi")) {
            downloadConfigBuilder.setOnlyWifi(downloadParams.getBoolean("onlyWifi"));
        }

        if (downloadParams.has("retryCount")) {
            downloadConfigBuilder.setRetryCount(downloadParams.getInt("retryCount"));
        }

        if (downloadParams.has("urlList")) {
            // Each element is read as a string and passed on as a backup host.
            JSONArray urlListJsonArray = downloadParams.getJSONArray("urlList");
            ArrayList<String> urlList = new ArrayList<>();
            for (int i = 0; i < urlListJsonArray.length(); ++i) {
                urlList.add(urlListJsonArray.getString(i));
            }
            downloadConfigBuilder.setBackupHosts(urlList);
        }

        if (downloadParams.has("backupUrlRetryCount")) {
            downloadConfigBuilder.setBackupHostRetryCount(downloadParams.getInt("backupUrlRetryCount"));
        }

        if (downloadParams.has("throttleSpeed")) {
            downloadConfigBuilder.setThrottleNetSpeed(downloadParams.getInt("throttleSpeed"));
        }

        if (downloadParams.has("throttleSmoothness")) {
            downloadConfigBuilder.setThrottleSmoothness(downloadParams.getInt("throttleSmoothness"));
        }

        if (downloadParams.has("startOffset")) {
            downloadConfigBuilder.setStartOffset(downloadParams.getLong("startOffset"));
        }

        if (downloadParams.has("endOffset")) {
            downloadConfigBuilder.setEndOffset(downloadParams.getLong("endOffset"));
        }

        if (downloadParams.has("downloadSetting")) {
            downloadConfigBuilder.setDownloadSetting(downloadParams.getString("downloadSetting"));
        }

        if (downloadParams.has("showNotification")) {
            downloadConfigBuilder.setShowNotification(downloadParams.getBoolean("showNotification"));
        }

        if (downloadParams.has("notificationName")) {
            downloadConfigBuilder.setNotificationName(downloadParams.getString("notificationName"));
        }

        if (downloadParams.has("overWrite")) {
            downloadConfigBuilder.setOverWrite(downloadParams.getBoolean("overWrite"));
        }

        if (downloadParams.has("md5")) {
            downloadConfigBuilder.setMd5(downloadParams.getString("md5"));
        }

        if (downloadParams.has("fileSize")) {
            // The expected length set here is read back in startDownload to size the
            // DownloaderTask.
            downloadConfigBuilder.setExpectFileLength(downloadParams.getLong("fileSize"));
        }

        return downloadConfigBuilder.build();
    }

    @Override
    public void startDownload(String downloadParamsJson, DownloaderListener listener) {
        Logger.d(Tag, String.format("startDownload(downloadParams: %s)", downloadParamsJson));

        DownloadConfig downloadConfig = null;
        try {
            downloadConfig = createDownloadConfigFromJson(new JSONObject(downloadParamsJson));
        } catch (JSONException e) {
            // 使用 downloadConfig == null 来判定解析失败
            Logger.e(Tag, "startDownload has an exception: " + e.toString());
        }
        // Malformed JSON or a missing required field ends the call here: no task is created and
        // the listener hears nothing.
        if (downloadConfig == null) {
            return;
        }

        // The returned id keys both shared maps and every later library call for this download.
        final int taskId = Downloader.getInstance().create(downloadConfig);

        // A single download counts as one file. Its size is whatever expected length the config
        // carries.
        DownloaderTask task = new DownloaderTask(taskId, downloadConfig.getExpectFileLength(), 1, downloadConfig.isShowNotification());
        downloaderTaskMap.put(taskId, task);

        // The bridge is registered before start, so its OnPrepare can record the URL and the end
        // callbacks can update this task.
        Downloader.getInstance().registerDownloadListener(taskId, new DownloadListenerBridge(taskId, listener));

        // The current limit is passed even when it is zero, so every new task gets an explicit
        // setting.
        Downloader.getInstance().setThrottleNetSpeed(taskId, (int) maxSpeed);
        if (maxSpeed != 0) {
            Logger.d(Tag, "startDownload: set max download speed ok, taskId == " + taskId);
        } else {
            Logger.d(Tag, "startDownload: not limit max download speed, taskId == " + taskId);
        }

        Downloader.getInstance().start(taskId);
    }

    @Override
    public void startBatchDownload(String downloadParamsJson, boolean isShowNotification, DownloaderListener listener) {
        Logger.d(Tag, String.format("startBatchDownload(downloadParams: %s, showNotify: %b)", downloadParamsJson, isShowNotification));

        // If parsing fails, these stay 0, 0 and "", and the batch still goes ahead unless its
        // configs fail to parse too.
        long allFilesSize = 0;
        int allFileCount = 0;
        String notificationName = "";

        try {
            JSONObject downloadParams = new JSONObject(downloadParamsJson);
            // getLong throws when "allFileSize" is missing, and then neither "filesCount" nor
            // "notificationName" is read. The optString default "RocketDownloader" is used only
            // when both counts parse and the name key is absent.
            allFilesSize = downloadParams.getLong("allFileSize");
            allFileCount = downloadParams.getInt("filesCount");
            notificationName = downloadParams.optString("notificationName", "RocketDownloader");
        } catch (JSONException e) {
            Logger.e(Tag, "startBatchDownload has an exception:\n" + e.toString());
        }

        List<DownloadConfig> downloadConfigs = null;
        try {
            // The same JSON is parsed a second time, this time for its "downloadConfigs" array.
            downloadConfigs = createDownloadConfigsListFromJsonString(downloadParamsJson);
        } catch (JSONException e) {
            Logger.e(Tag, "startBatchDownload has an exception:\n" + e.toString());
            return;
        }

        // The list is never null here, since a parse failure returns above. An empty list still
        // creates and starts a task.
        DownloadMultiConfig.Builder builder = new DownloadMultiConfig.Builder(downloadConfigs);
        builder.setNotificationName(notificationName);
        builder.setShowNotification(isShowNotification);

        final int taskId = Downloader.getInstance().create(builder.build());

        // The totals come from the request's own fields, not from the parsed configs, so they can
        // disagree with the list.
        DownloaderTask task = new DownloaderTask(taskId, allFilesSize, allFileCount, isShowNotification);
        downloaderTaskMap.put(taskId, task);

        // downloadConfigs is assigned twice, so it is not effectively final. The lambdas below
        // need this final copy to capture.
        final List<DownloadConfig> configsCopy = downloadConfigs;
        Runnable addUrls = () -> {
            for (DownloadConfig config : configsCopy) {
                // A URL already mapped to another task is moved to this batch, so URL controls
                // then act on the whole batch.
                getDownloadingUrlMap().put(config.getUrl(), taskId);
            }
        };
        Runnable removeUrls = () -> {
            for (DownloadConfig config : configsCopy) {
                // Removes only entries that still point at this batch, so URLs taken over later by
                // other tasks stay mapped.
                getDownloadingUrlMap().remove(config.getUrl(), taskId);
            }
        };

        // Registered before start, so any member URL can stop, pause or resume the batch as soon
        // as it exists.
        addUrls.run();
        Downloader.getInstance().registerDownloadMultiListener(taskId, new IDownloadMultiListener() {
            @Override
            public void OnMultiStart(DownloadMultiInfo downloadMultiInfo) {
                Logger.d(Tag, "OnMultiStart: " + downloadMultiInfo.toString());
            }

            @Override
            public void OnMultiProgress(DownloadMultiInfo downloadMultiInfo) {
                double percent = 0;

                // Byte progress is used when a total is known. For example, 300 of 1200 bytes
                // gives 0.25; with no byte total, 3 of 12 files also gives 0.25.
                if (downloadMultiInfo.getTotalBytes() != 0) {
                    percent = downloadMultiInfo.getCurBytes() * 1.0 / downloadMultiInfo.getTotalBytes();
                } else {
                    percent = downloadMultiInfo.getDownloadedFilesCount() * 1.0 / downloadMultiInfo.getTotalFilesCount();
                }

                Utils.JsonStringBuilder builder = new Utils.JsonStringBuilder();
                // The report covers the whole batch, so no single URL is named.
                builder.append("url", "");
                builder.append("percent", percent);
                builder.append("downloadedBytes", downloadMultiInfo.getCurBytes());
                builder.append("totalBytes", downloadMultiInfo.getTotalBytes());
                builder.append("downloadSpeed", (long)downloadMultiInfo.getTransientSpeed() << 10); // 单位由 kb/s 转为 b/s
                builder.append("downloadedFilesCount", downloadMultiInfo.getDownloadedFilesCount());
                builder.append("totalFilesCount", downloadMultiInfo.getTotalFilesCount());

                Logger.d(Tag, "OnMultiProgress: " + builder);
                listener.onMultiProgress(builder.build());
            }

            @Override
            public void OnMultiFail(DownloadMultiInfo downloadMultiInfo) {
                Logger.d(Tag, "OnMultiFail: " + downloadMultiInfo.toString());
                removeUrls.run();
                // Each end event removes the URLs, reports to the listener, then unregisters this
                // listener for the task id.
                listener.onMultiComplete(false, RocketDownloaderUtils.getErrorMsg(downloadMultiInfo));
                Downloader.getInstance().unRegisterDownloadMultiListener(taskId);
            }

            @Override
            public void OnMultiPause(DownloadMultiInfo downloadMultiInfo) {
                Logger.d(Tag, "OnMultiPause: " + downloadMultiInfo.toString());

                // Pausing leaves the URLs mapped, so resumeDownload can still find the batch by
                // any member URL.
                listener.onMultiPause();
            }

            @Override
            public void OnMultiSuccess(DownloadMultiInfo downloadMultiInfo) {
                Logger.d(Tag, "OnMultiSuccess: " + downloadMultiInfo.toString());
                // Sends a final progress report before the success call.
                OnMultiProgress(downloadMultiInfo);

                removeUrls.run();
                listener.onMultiComplete(true, RocketDownloaderUtils.getErrorMsg(downloadMultiInfo));
                Downloader.getInstance().unRegisterDownloadMultiListener(taskId);
            }

            @Override
            public void OnMultiCancel(DownloadMultiInfo downloadMultiInfo) {
                Logger.d(Tag, "OnMultiCancel: " + downloadMultiInfo.toString());

                removeUrls.run();
                // Reports how many files were left undone. For example, 12 total and 9 downloaded
                // gives 3.
                listener.onMultiStopped(downloadMultiInfo.getTotalFilesCount() - downloadMultiInfo.getDownloadedFilesCount());
                Downloader.getInstance().unRegisterDownloadMultiListener(taskId);
            }
        });

        Downloader.getInstance().setThrottleNetSpeed(taskId, (int) maxSpeed);
        if (maxSpeed != 0) {
            Logger.d(Tag, "startBatchDownload: set max download speed ok, taskId == " + taskId);
        } else {
            Logger.d(Tag, "startBatchDownload: not limit max download speed, taskId == " + taskId);
        }

        Downloader.getInstance().start(taskId);
        Logger.d(Tag, "startBatchDownload: new task start ok, taskId == " + taskId);
    }

	@Override
	public void stopDownload(String url) {
        // Stopping any member URL of a batch cancels the whole batch task. This method leaves the
        // maps alone; the cancel callbacks in this code remove URL entries.
        Integer taskId = downloadingUrlMap.get(url);
        Logger.d(Tag, String.format("stopDownload(url: %s [taskId: %s])", url, taskId == null ? "null" : String.valueOf(taskId)));
        if (taskId == null) {
            return;
        }
        Downloader.getInstance().cancel(taskId, true); // 取消下载，并删除没有下载完成的文件
    }

    @Override
    public void pauseDownload(String url) {
        Integer taskId = downloadingUrlMap.get(url);
        Logger.d(Tag, String.format("pauseDownload(url: %s [taskId: %s])", url, taskId == null ? "null" : String.valueOf(taskId)));
        if (taskId == null) {
            return;
        }
        Downloader.getInstance().pause(taskId);
    }

    @Override
    public void resumeDownload(String url) {
        Integer taskId = downloadingUrlMap.get(url);
        Logger.d(Tag, String.format("resumeDownload(url: %s [taskId: %s])", url, taskId == null ? "null" : String.valueOf(taskId)));
        if (taskId == null) {
            return;
        }
        // Resuming calls start on the existing id instead of creating a new task.
        Downloader.getInstance().start(taskId);
    }

    @Override
    public void setThrottleNetSpeed(String url, long throttleNetSpeed) {
        Integer taskId = downloadingUrlMap.get(url);
        // %d with a null Integer formats as "null", so logging an unknown URL does not throw.
        Logger.d(Tag, String.format("setThrottleNetSpeed(url: %s [taskId: %d], throttleNetSpeed: %d)", url, taskId, throttleNetSpeed));
        if (taskId == null) {
            return;
        }
        Downloader.getInstance().setThrottleNetSpeed(taskId, (int) throttleNetSpeed);
    }

    @Override
    public void stopAll(boolean isDeleteDownloadedFile) {
        Logger.d(Tag, "stopAll(isDeleteDownloadedFile: " + isDeleteDownloadedFile + ")");

        // Every task is cancelled with the same delete flag. Both maps are then cleared at once,
        // so later URL calls are no-ops and late bridge callbacks find no DownloaderTask to count.
        for (int taskId : downloaderTaskMap.keySet()) {
            Downloader.getInstance().cancel(taskId, isDeleteDownloadedFile);
        }

        downloaderTaskMap.clear();
        downloadingUrlMap.clear();
    }

    @Override
    public void setWorkerCount(int count) {
        // The worker count cannot be changed here; the call only logs a warning.
        Logger.w(Tag, String.format("setWorkerCount(count: %d) is not support!!!!!", count));
    }

    @Override
    public int getWorkerCount() {
        Logger.w(Tag, "getWorkerCount(): is not support!!!!!");
        // Returns -1 to signal that the worker count is not available.
        return -1;
    }
}
