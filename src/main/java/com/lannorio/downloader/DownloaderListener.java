/*
 * Callbacks a downloader reports to: single-download start, pause, resume, stop, progress and
 * completion events, plus batch progress, completion, pause and stop.
 */
package com.lannorio.downloader;

public interface DownloaderListener {
    void onDownloadStart(String url);
    void onPause(String url);
    void onResume(String url);
    void onStop(boolean success, String msg);
    // {"percent":0.01,"downloadedBytes":600000,"totalBytes":90000}
    void onProgress(String progress);
    void onComplete(boolean success, String msg);
    // batch callbacks
    void onMultiProgress(String config);
    void onMultiComplete(boolean isComplete, String config);
    void onMultiPause();
    void onMultiStopped(int code);
}
