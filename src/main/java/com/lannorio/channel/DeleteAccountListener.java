package com.lannorio.channel;

/**
 * Result of deleteHistoryAccount and releaseGuest.
 */
public interface DeleteAccountListener {
    void onSuccess(Boolean result);
    void onFailed(Boolean result);
}
