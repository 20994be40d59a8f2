package com.lannorio.share;

/**
 * Result of a share.
 */
public interface ShareListener {
    void onShareSuccess(String result);
    void onShareFailed(String result);
}
