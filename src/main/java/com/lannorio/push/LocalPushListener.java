package com.lannorio.push;

/**
 * Result of a local notification request.
 */
public interface LocalPushListener {
    void onPushResult(boolean success, String result);
}
