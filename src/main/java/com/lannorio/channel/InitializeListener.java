/*
 * Initialization ends in one of two calls: success without data, or failure with a reason.
 */
package com.lannorio.channel;

/**
 * Result of ChannelAgent.initialize.
 */
public interface InitializeListener {
    void onInitializeSuccess();
    void onInitializeFailed(String result);
}
