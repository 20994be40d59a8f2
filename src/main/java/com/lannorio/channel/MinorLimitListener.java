package com.lannorio.channel;

/**
 * Result of setMinorLimit and getMinorLimit.
 */
public interface MinorLimitListener {
    void onSuccess(String result);
    void onFailed(String result);
}
