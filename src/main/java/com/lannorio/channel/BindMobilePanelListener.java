package com.lannorio.channel;

/**
 * Handed to the channel for its bind-mobile panel.
 */
public interface BindMobilePanelListener {
}
