package com.lannorio.uploadmedia;

/**
 * Result of an image download.
 */
public interface DownloadListener {
    void onSuccess(boolean success, String result);
    void onFailed(boolean success, String result);
}
