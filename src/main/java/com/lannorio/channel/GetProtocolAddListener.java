package com.lannorio.channel;

/**
 * Handed to the channel for its protocol address.
 */
public interface GetProtocolAddListener {
}
