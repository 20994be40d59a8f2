/*
 * Callback that receives a ping update: a completion flag, a result string and a success flag.
 */
package com.lannorio.gameserverlist;

public interface IPingServerListener {
    void onUpdatePing(boolean finish, String result, boolean isSuccess);
}
