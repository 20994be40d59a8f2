// Stand-in for the Hades TGRP resource downloader: callbacks of one batch, on the main thread.
package com.bytedance.hades.tgrp.api;

public interface TGRPBatchDownloadListener {
    /** successResInfos: files of the batch already on disk; failResInfos: files still to download. */
    void onBatchStart(int batchId, long totalSize, long downloadSize, ResInfo[] successResInfos, ResInfo[] failResInfos);

    /** downloadSpeed in bytes per millisecond; successResInfos: files finished since the last call. */
    void onBatchProgress(int batchId, long downloadSize, long totalSize, double downloadSpeed, ResInfo[] successResInfos);

    /** code 0: all done, 1: paused, 2: stopped, else the error of the first file that failed. */
    void onBatchEnd(int batchId, ResInfo[] successResInfos, ResInfo[] failResInfos, int code, String message);
}
