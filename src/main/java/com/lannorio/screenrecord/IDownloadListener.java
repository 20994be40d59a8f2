/*
 * Callbacks for one download handle: saved path, progress text, deletion, failure.
 */
package com.lannorio.screenrecord;

public interface IDownloadListener {
    void onSuccess(String localPath);
    void onProgress(String progress);
    void onDeleted(String id);
    void onFailed(String error);
}
