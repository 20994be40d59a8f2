package com.lannorio.channel;

/**
 * Result of exit: the channel's own exit, or the game's.
 */
public interface ExitListener {
    void onExit();
    void onCustomizeExit();
}
