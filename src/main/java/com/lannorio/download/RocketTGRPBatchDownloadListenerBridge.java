/*
 * Turns the TGRP library's batch events into JSON strings for an IDownloaderListener, with one
 * bridge per downloader id and task id. It shares two static values with
 * RocketTGRPBatchDownloaderAgent. The first is taskStatusMap, keyed "downloaderId:batchId", which
 * decides whether a batch start is reported as a start or a resume. The second is
 * globalDownloadSpeed, to which each bridge adds only the change in its own speed. onBatchStart
 * sets the file counts that onBatchProgress then advances, and onBatchEnd records a paused or
 * stopped status or removes the key when the batch completes.
 */
package com.lannorio.download;

import com.bytedance.hades.tgrp.api.ResInfo;
import com.bytedance.hades.tgrp.api.TGRPBatchDownloadListener;
import com.lannorio.Logger.Logger;
import com.lannorio.downloader.IDownloaderListener;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketTGRPBatchDownloadListenerBridge implements TGRPBatchDownloadListener {

    private final String Tag;
    private final long downloaderId;
    private final int taskId;
    private final RocketTGRPBatchDownloadParams params;
    private final IDownloaderListener listener;
    /**
     * Set in onBatchStart as the count of succeeded plus failed files. It is the percent
     * denominator when totalSize is 0.
     */
    private int totalFilesCount;
    /**
     * Starts as the number of files already succeeded at start and grows by each progress call's
     * successResInfos length.
     */
    private int downloadedFilesCount;
    /**
     * The speed this bridge last added to the global sum, in onBatchProgress's scaled units.
     * Keeping it lets each update add only the difference.
     */
    private long lastDownloadSpeed;

    public RocketTGRPBatchDownloadListenerBridge(long downloaderId, int taskId,
            RocketTGRPBatchDownloadParams params, IDownloaderListener listener) {
        this.downloaderId = downloaderId;
        this.taskId = taskId;
        this.params = params;
        this.listener = listener;
        this.downloadedFilesCount = 0;
        this.Tag = "RocketTGRPBatchDownloadListenerBridge" + "#" + downloaderId + ":" + taskId;
        Logger.d(Tag,
                "create RocketTGRPBatchDownloadListenerBridge, downloaderId == " + downloaderId
                        + ", taskId == " + taskId + ", priority == " + params.priority);
    }

    @Override
    public void onBatchStart(int batchId, long totalSize, long downloadSize,
            ResInfo[] successResInfos, ResInfo[] failResInfos) {
        // A missing key gives null, which equals no status constant, so no start or resume
        // callback fires, though the key is still set to downloading below.
        Integer status = RocketTGRPBatchDownloaderAgent.taskStatusMap.get(downloaderId + ":" + batchId);
        if (successResInfos != null) {
            downloadedFilesCount = successResInfos.length;
        } else {
            downloadedFilesCount = 0;
        }
        // The batch's file total, used when byte sizes are unknown; only ByResList sets paths.
        totalFilesCount = downloadedFilesCount + (failResInfos != null ? failResInfos.length : 0);
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", batchId);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e(Tag, "onBatchStart: construct json error: " + e);
        }
        // A new or stopped batch is reported as a start and a paused one as a resume. Here
        // failResInfos is the list of files still to fetch.
        if (RocketTGRPBatchDownloaderAgent.STATUS_INIT.equals(status)
                || RocketTGRPBatchDownloaderAgent.STATUS_INTERRUPT.equals(status)) {
            if (params.needReturnResPathListOnStartCallback) {
                try {
                    json.put("resPathList",
                            RocketDownloaderUtils.resInfoArrayToResPathJsonArray(failResInfos));
                } catch (Exception e) {
                    // do nothing
                }
            }
            Logger.d(Tag, "onMultiStart$" + batchId + ": batchId == " + batchId);
            listener.onMultiStart(json.toString());
        } else if (RocketTGRPBatchDownloaderAgent.STATUS_PAUSE.equals(status)) {
            if (params.needReturnResPathListOnResumeCallback) {
                try {
                    json.put("resPathList",
                            RocketDownloaderUtils.resInfoArrayToResPathJsonArray(failResInfos));
                } catch (Exception e) {
                    // do nothing
                }
            }
            Logger.d(Tag, "onMultiResume$" + batchId + ": batchId == " + batchId);
            listener.onMultiResume(json.toString());
        }
        // Marking the batch as downloading means only a pause or stop from onBatchEnd can make a
        // later start report differently.
        RocketTGRPBatchDownloaderAgent.taskStatusMap.put(downloaderId + ":" + batchId, RocketTGRPBatchDownloaderAgent.STATUS_DOWNLOADING);
    }

    @Override
    public void onBatchProgress(int batchId, long downloadSize, long totalSize,
            double downloadSpeed, ResInfo[] successResInfos) {
        // The sign is dropped, then the value is multiplied by 1000 and truncated, so -1.5 and 1.5
        // both become 1500.
        long renderedDownloadSpeed = (long) (downloadSpeed < 0 ? (downloadSpeed * -1)
                * 1000 : downloadSpeed * 1000);
        JSONObject json = new JSONObject();
        // Only the change goes into the shared sum, so it stays the total of every bridge's
        // current speed. For example, last 1500 and now 2000 adds 500.
        long delta = renderedDownloadSpeed - lastDownloadSpeed;
        RocketTGRPBatchDownloaderAgent.globalDownloadSpeed.addAndGet(delta);
        lastDownloadSpeed = renderedDownloadSpeed;
        downloadedFilesCount += successResInfos.length;
        try {
            double percent;
            // Uses the byte ratio when the size is known and the file ratio otherwise, so 3 of 12
            // files gives 0.25.
            if (totalSize != 0) {
                percent = downloadSize * 1.0d / totalSize;
            } else {
                percent = downloadedFilesCount * 1.0d / totalFilesCount;
            }
            
            json.put("percent", percent);
            json.put("speed", renderedDownloadSpeed);
            json.put("taskId", batchId);
            json.put("curBytes", downloadSize);
            json.put("totalBytes", totalSize);
            json.put("downloadedFilesCount", downloadedFilesCount);
            json.put("totalFilesCount", totalFilesCount);
            if (params.needReturnResPathListOnProgressCallback) {
                try {
                    json.put("resPathList",
                            RocketDownloaderUtils.resInfoArrayToResPathJsonArray(successResInfos));
                } catch (Exception e) {
                    // do nothing
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e(Tag, "onBatchProgress: construct json error: " + e);
        }
        // The listener still gets the JSON if building it failed partway, with whatever keys were
        // added before the error.
        String jsonString = json.toString();
        Logger.d(Tag, "onBatchProgress$" + batchId + ": " + jsonString);
        listener.onMultiProgress(jsonString);
    }

    @Override
    public void onBatchEnd(int batchId, ResInfo[] successResInfos, ResInfo[] failResInfos, int code,
            String message) {
        // Only code 0 is success, so completion codes other than 0, 1 and 2 reach onMultiComplete
        // with false.
        boolean isSuccess = code == 0;
        // The batch no longer downloads, so its last speed leaves the global sum.
        RocketTGRPBatchDownloaderAgent.globalDownloadSpeed.addAndGet(-lastDownloadSpeed);
        lastDownloadSpeed = 0;
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", batchId);
        } catch (JSONException e) {
            // do nothing
        }
        // 1: paused, 2: stopped, any other code: completed
        switch (code) {
            case 1:
                // Paused status makes the next onBatchStart for this batch call onMultiResume.
                RocketTGRPBatchDownloaderAgent.taskStatusMap.put(downloaderId + ":" + batchId,  RocketTGRPBatchDownloaderAgent.STATUS_PAUSE);
                try {
                    if (params.needReturnSuccessResPathListOnPauseCallback) {
                        json.put("successResPathList",
                                RocketDownloaderUtils.resInfoArrayToResPathJsonArray(successResInfos));
                    }
                    if (params.needReturnUnfinishedResPathListOnPauseCallback) {
                        json.put("unfinishedResPathList",
                                RocketDownloaderUtils.resInfoArrayToResPathJsonArray(failResInfos));
                    }
                } catch (JSONException e) {
                    // do nothing
                }
                String pauseJsonString = json.toString();
                Logger.d(Tag, "onMultiPause: " + pauseJsonString);
                
                listener.onMultiPause(pauseJsonString);
                break;

            // Switch cases match by value, so code 2 still reaches the case below. This break
            // stops the default from falling into it.
            default:
                try {
                    json.put("code", code);
                    json.put("message", message);
                    if (params.needReturnSuccessResPathListOnCompleteCallback) {
                        json.put("successResPathList",
                                RocketDownloaderUtils.resInfoArrayToResPathJsonArray(successResInfos));
                    }
                    if (params.needReturnUnfinishedResPathListOnCompleteCallback) {
                        json.put("unfinishedResPathList",
                                RocketDownloaderUtils.resInfoArrayToResPathJsonArray(failResInfos));
                    }
                } catch (Exception e) {
                    // do nothing
                }
                // With the key removed, a later onBatchStart for this batch id finds null and
                // sends no start callback.
                RocketTGRPBatchDownloaderAgent.taskStatusMap.remove(downloaderId + ":" + batchId);
                String completeJsonString = json.toString();
                Logger.d(Tag, "onMultiComplete$" + batchId + ": " + completeJsonString);
                
                listener.onMultiComplete(isSuccess, json.toString());
                break;

            case 2:
                // Interrupt status makes the next onBatchStart report a fresh start, not a resume.
                RocketTGRPBatchDownloaderAgent.taskStatusMap.put(downloaderId + ":" + batchId,  RocketTGRPBatchDownloaderAgent.STATUS_INTERRUPT);
                try {
                    // A null success array is reported as zero files.
                    json.put("successFileCount", successResInfos == null ? 0 : successResInfos.length);
                    if (params.needReturnSuccessResPathListOnStopCallback) {
                        json.put("successResPathList",
                                RocketDownloaderUtils.resInfoArrayToResPathJsonArray(successResInfos));
                    }
                    if (params.needReturnUnfinishedResPathListOnStopCallback) {
                        json.put("unfinishedResPathList",
                                RocketDownloaderUtils.resInfoArrayToResPathJsonArray(failResInfos));
                    }
                } catch (JSONException e) {
                    // do nothing
                }
                String stopJsonString = json.toString();
                Logger.d(Tag, "onMultiStop$" + batchId + ": " + stopJsonString);
                
                listener.onMultiStop(json.toString());
                break;
        }
    }
}
