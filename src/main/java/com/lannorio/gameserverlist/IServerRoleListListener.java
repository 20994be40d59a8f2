/*
 * Callback that receives one request's outcome as a success flag and a response string.
 */
package com.lannorio.gameserverlist;

public interface IServerRoleListListener {
    void onGetResult(boolean isSuccess, String strResp);
}
