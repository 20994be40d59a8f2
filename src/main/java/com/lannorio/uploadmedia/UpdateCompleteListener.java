package com.lannorio.uploadmedia;

/**
 * Result of an upload.
 */
public interface UpdateCompleteListener {
    void onUpdateComplete(boolean success, String result);
}
