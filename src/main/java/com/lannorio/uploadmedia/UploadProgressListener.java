package com.lannorio.uploadmedia;

/**
 * Progress of an upload, in percent.
 */
public interface UploadProgressListener {
    void onUploading(int percent, String extra);
}
