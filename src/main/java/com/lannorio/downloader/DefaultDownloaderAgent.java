/*
 * A fallback DownloaderAgent whose isUseDefault returns true. Its pause, resume, throttle, worker,
 * stop and stopAll methods do nothing, and getWorkerCount and startBatchDownload return 0.
 */
package com.lannorio.downloader;

public class DefaultDownloaderAgent extends DownloaderAgent {
    @Override
    public int getWorkerCount() {
        return 0;
    }

    @Override
    public boolean isUseDefault() {
        return true;
    }

    @Override
    public void pauseDownload(String url) {
    }

    @Override
    public void resumeDownload(String url) {
    }

    @Override
    public void setThrottleNetSpeed(String url, long speed) {
    }

    @Override
    public void setWorkerCount(int workerCount) {
    }

    @Override
    public int startBatchDownload(String downloadParams, boolean showNotification,
            IDownloaderListener listener) {
        return 0;
    }

    @Override
    public int startDownload(String downloadParams, IDownloaderListener listener) {
        // The only operation handed on to DownloaderAgent rather than stubbed out here.
        return super.startDownload(downloadParams, listener);
    }

    @Override
    public void stopAll(boolean isClearCache) {
    }

    @Override
    public void stopDownload(String url) {
    }
}
