package com.lannorio.screenrecord;

/**
 * Share-flow callbacks: permission outcome, integer status codes, downloaded path, final result.
 */
public interface ITTShareEventListener {
    void onPermissionGranted(String error);
    void onStatus(int code);
    void onDownload(String localPath);
    void onShareResult(String errorst);
}
