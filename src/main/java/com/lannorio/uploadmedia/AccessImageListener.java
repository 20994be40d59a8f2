package com.lannorio.uploadmedia;

/**
 * Result of accessLocalImage.
 */
public interface AccessImageListener {
    void onSuccess(String result);
}
