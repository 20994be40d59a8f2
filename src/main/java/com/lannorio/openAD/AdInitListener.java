package com.lannorio.openAD;

/**
 * Result of initSDK. DefaultAggregateADAgent reports false with an empty message.
 */
public interface AdInitListener {
    public void onInit(boolean success, String msg);
}
