/*
 * Callback that receives one request's outcome as a success flag and a response string.
 */
package com.lannorio.gameserverlist;

public interface IServerListListener {
    void onGetResult(boolean isSuccess, String strResp);
}
