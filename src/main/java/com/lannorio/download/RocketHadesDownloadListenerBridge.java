/*
 * Adapts one task's Hades download callbacks to the app's IDownloaderListener and keeps
 * DownloaderAgent's shared task set and URL map in step. Construction adds the task id to the set,
 * and OnPrepare links the URL to the task id. Each of fail, success and cancel removes that URL
 * entry, reports to the listener, then drops the task id. Progress is sent as a JSON string.
 */
package com.lannorio.download;

import com.bytedance.hades.downloader.api.data.DownloadInfo;
import com.bytedance.hades.downloader.api.listener.IDownloadListener;
import com.lannorio.Logger.Logger;
import com.lannorio.downloader.DownloaderAgent;
import com.lannorio.downloader.IDownloaderListener;
import com.lannorio.utils.Utils;

public class RocketHadesDownloadListenerBridge implements IDownloadListener {
    private final IDownloaderListener listener;
    private final int taskId;
    private static final String Tag = RocketHadesDownloadListenerBridge.class.getSimpleName();

    RocketHadesDownloadListenerBridge(int taskId, IDownloaderListener listener) {
        this.listener = listener;
        this.taskId = taskId;
        // Added at construction, before any callback arrives; only the fail, success and cancel
        // callbacks remove it.
        DownloaderAgent.downloadingTaskIdSet().add(taskId);
    }

    private void pushUrl(String url) {
        DownloaderAgent.getDownloadingUrlMap().put(url, taskId);
    }

    private void popUrl(String url) {
        // Only this task's own entry goes; a later task on the same URL keeps its entry.
        DownloaderAgent.getDownloadingUrlMap().remove(url, taskId);
    }

    @Override
    public void OnPrepare(DownloadInfo info) {
        // Recorded at prepare, before start, so the shared map links this URL to the task until a
        // terminal callback.
        pushUrl(info.getUrl());
    }

    @Override
    public void OnStart(DownloadInfo info) {
        Logger.d(Tag, "onStart: url = " + info.getUrl());
        listener.onStart(info.getUrl());
    }

    @Override
    public void OnProgress(DownloadInfo info) {
        Utils.JsonStringBuilder stringBuilder = new Utils.JsonStringBuilder();
        // This is a ratio from 0 to 1, not a percentage; a total of zero gives 0 instead of
        // dividing by zero. For example, 250 of 1000 bytes gives 0.25.
        double percent = info.getTotalBytes() != 0 ? 1.0 * info.getCurBytes() / info.getTotalBytes() : 0;
        stringBuilder.append("taskId", info.getId());
        stringBuilder.append("url", info.getUrl());
        stringBuilder.append("percent", percent);
        stringBuilder.append("downloadedBytes", info.getCurBytes());
        stringBuilder.append("totalBytes", info.getTotalBytes());
        stringBuilder.append("downloadSpeed", info.getTransientSpeed() * 1000L);
        Logger.d(Tag, "OnProgress: " + stringBuilder);
        listener.onProgress(stringBuilder.build());
    }

    @Override
    public void OnFail(DownloadInfo info) {
        popUrl(info.getUrl());
        Logger.e(Tag, "download failed: " + info.toString());
        listener.onComplete(false, RocketDownloaderUtils.getErrorMsg(info));
        // Removed after the listener call, so the id is still in the set while onComplete runs.
        DownloaderAgent.downloadingTaskIdSet().remove(taskId);
    }

    @Override
    public void OnPause(DownloadInfo info) {
        Logger.i(Tag, "pause " + info.getUrl());
        listener.onPause(info.getUrl());
    }

    @Override
    public void OnSuccess(DownloadInfo info) {
        popUrl(info.getUrl());
        // A last progress event goes out before completion with the final byte counts; percent is
        // 1.0 when current bytes equal the total.
        OnProgress(info);
        Logger.d(Tag, "onSuccess: " + info.getUrl());
        listener.onComplete(true, RocketDownloaderUtils.getErrorMsg(info));
        DownloaderAgent.downloadingTaskIdSet().remove(taskId);
    }

    @Override
    public void OnCancel(DownloadInfo info) {
        popUrl(info.getUrl());
        Logger.d(Tag, "OnCancel: " + info.getUrl());
        // The first argument is true only when Hades reports status 4 at cancel time.
        listener.onStop(info.getStatus() == 4, info.getUrl());
        DownloaderAgent.downloadingTaskIdSet().remove(taskId);
    }
}
