/*
 * Adapts the downloader library's per-file callbacks for one task to a DownloaderListener.
 * Instances are keyed by the task id given at construction. That id ties the bridge to the shared
 * URL map and task map in DownloaderAgent. OnPrepare records the file's URL under the id. Each of
 * the three end callbacks (fail, success, cancel) bumps the task's downloadedUrlCount, removes the
 * URL and then tells the listener. Progress is sent to the listener as a JSON string.
 */
package com.lannorio.download;

import com.bytedance.ttgame.downloader.data.DownloadInfo;
import com.bytedance.ttgame.downloader.listener.IDownloadListener;
import com.lannorio.Logger.Logger;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.downloader.DownloaderListener;
import com.lannorio.downloader.DownloaderTask;
import com.lannorio.utils.Utils;

public class DownloadListenerBridge implements IDownloadListener {
    private static final String Tag = "DownloadListenerBridge";

    private final DownloaderListener listener;

    private final int taskId;

    DownloadListenerBridge(int taskId, DownloaderListener listener) {
        this.listener = listener;
        this.taskId = taskId;
    }

    /**
     * Overwrites any earlier task id for the same URL, so URL-based controls then reach this task.
     */
    private void pushUrl(String url) {
        DownloaderAgent.getDownloadingUrlMap().put(url, taskId);
    }

    /**
     * The two-argument remove deletes the entry only while it still maps to this task, so a newer
     * task that reused the URL keeps its entry.
     */
    private void popUrl(String url) {
        DownloaderAgent.getDownloadingUrlMap().remove(url, taskId);
    }

    @Override
    public void OnPrepare(DownloadInfo downloadInfo) {
        // The URL becomes findable by stop, pause and resume only from this point, not when the
        // task is created.
        pushUrl(downloadInfo.getUrl());
    }

    @Override
    public void OnStart(DownloadInfo downloadInfo) {
        Logger.d(Tag, "onStart: url = " + downloadInfo.getUrl());
        listener.onDownloadStart(downloadInfo.getUrl());
    }

    @Override
    public void OnProgress(DownloadInfo downloadInfo) {
        Utils.JsonStringBuilder builder = new Utils.JsonStringBuilder();
        double percent = 0.0;
        // A total of zero leaves percent at 0.0; otherwise, for example, 512 of 2048 bytes gives
        // 0.25.
        if (downloadInfo.getTotalBytes() != 0) {
            percent = downloadInfo.getCurBytes() * 1.0 / downloadInfo.getTotalBytes();
        }
        builder.append("url", downloadInfo.getUrl());
        builder.append("percent", percent);
        builder.append("downloadedBytes", downloadInfo.getCurBytes());
        builder.append("totalBytes", downloadInfo.getTotalBytes());
        // Shifting left by 10 multiplies by 1024, so a speed of 5 is sent as 5120.
        builder.append("downloadSpeed", (long)downloadInfo.getTransientSpeed() << 10);

        Logger.d(Tag, "OnProgress: " + builder);
        listener.onProgress(builder.build());
    }

    @Override
    public void OnFail(DownloadInfo downloadInfo) {
        // The task can be missing after stopAll has cleared the map, and then no count is kept.
        final DownloaderTask task = DownloaderAgent.getDownloaderTaskMap().get(taskId);
        if (task != null) {
            task.downloadedUrlCount++;
        }

        popUrl(downloadInfo.getUrl());
        Logger.e(Tag, "download failed: " + downloadInfo.toString());
        listener.onComplete(false, RocketDownloaderUtils.getErrorMsg(downloadInfo));
    }

    @Override
    public void OnPause(DownloadInfo downloadInfo) {
        Logger.i(Tag, "pause " + downloadInfo.getUrl());
        listener.onPause(downloadInfo.getUrl());
    }

    @Override
    public void OnSuccess(DownloadInfo downloadInfo) {
        final DownloaderTask task = DownloaderAgent.getDownloaderTaskMap().get(taskId);
        if (task != null) {
            task.downloadedUrlCount++;
        }

        popUrl(downloadInfo.getUrl());
        Logger.d(Tag, "onSuccess: " + downloadInfo.getUrl());
        // Sends one last progress report, at the final byte counts, before the completion call.
        OnProgress(downloadInfo);
        listener.onComplete(true, RocketDownloaderUtils.getErrorMsg(downloadInfo));
    }

    @Override
    public void OnCancel(DownloadInfo downloadInfo) {
        final DownloaderTask task = DownloaderAgent.getDownloaderTaskMap().get(taskId);
        if (task != null) {
            task.downloadedUrlCount++;
        }

        popUrl(downloadInfo.getUrl());
        Logger.d(Tag, "OnCancel: " + downloadInfo.getUrl());
        listener.onStop(downloadInfo.getStatus() == 4, downloadInfo.getUrl());
    }
}
