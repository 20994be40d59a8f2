/*
 * Success and failure each deliver their outcome as a single string.
 */
package com.lannorio.channel;

/**
 * Result of createSuccessionCode.
 */
public interface SuccessionCodeListener {
    void onSuccess(String result);
    void onFailed(String result);
}
