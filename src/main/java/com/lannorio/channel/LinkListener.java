/*
 * Callback interface that reports a boolean result together with one extra string.
 */
package com.lannorio.channel;

public interface LinkListener {
    void onResult(boolean result, String extra);
}
