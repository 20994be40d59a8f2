package com.lannorio.channel;

/**
 * Told when the awaited broadcast arrives.
 */
public interface ReceiverListener {
    void onReceive();
}
