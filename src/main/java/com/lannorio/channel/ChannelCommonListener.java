package com.lannorio.channel;

/**
 * A yes or no with its detail.
 */
public interface ChannelCommonListener {
    void onResult(boolean result, String extra);
}
