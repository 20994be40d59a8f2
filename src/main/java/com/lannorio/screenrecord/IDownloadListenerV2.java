/*
 * Callbacks for material download: completion, float progress, error text.
 */
package com.lannorio.screenrecord;

public interface IDownloadListenerV2 {
    void onSuccess();
    void onProgress(float progress);
    void onError(String error);
}
