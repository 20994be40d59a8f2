package com.lannorio.channel;

/**
 * Handed to the channel for its privacy screen.
 */
public interface PrivacyListener {
}
