package com.lannorio.push;

/**
 * Told each push that arrives.
 */
public interface PushListener {
    void onReceivedPush(String result);
}
