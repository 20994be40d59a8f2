/*
 * Callback pair reporting a float progress value and a final string result.
 */
package com.lannorio.screenrecord;

public interface IProgressResultListener {
    void onResult(String info);
    void onProgress(float progress);
}
