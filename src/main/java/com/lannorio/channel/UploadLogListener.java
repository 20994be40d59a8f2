/*
 * Callback interface that reports a boolean result together with an integer status code.
 */
package com.lannorio.channel;

public interface UploadLogListener {
    void onResult(boolean result, int statusCode);
}
