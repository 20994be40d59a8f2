package com.lannorio.analytics;

/**
 * Result of isEmulator: whether it is one, and of which type.
 */
public interface EmulatorListener {
    void onEmulatorResult(boolean isEmulator, int type);
}
