/*
 * Callbacks giving an update-needed flag with a long version, or an error.
 */
package com.lannorio.screenrecord;

public interface IResultListenerV3 {
    void onResult(boolean needUpdate, long version);
    void onError(String error);
}
