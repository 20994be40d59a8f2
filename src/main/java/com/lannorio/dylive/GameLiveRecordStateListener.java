/*
 * Callback interface that reports a recording state change with an error code and message.
 */
package com.lannorio.dylive;

public interface GameLiveRecordStateListener {
    void onRecordStateChanged(int state, int errorCode, String errorMsg);
}
