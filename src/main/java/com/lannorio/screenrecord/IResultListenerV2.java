/*
 * Callback pair separating a string success result from a string error.
 */
package com.lannorio.screenrecord;

public interface IResultListenerV2 {
    void onSuccess(String result);
    void onFail(String error);
}
