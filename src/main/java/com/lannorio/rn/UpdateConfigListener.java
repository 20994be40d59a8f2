/*
 * Callback through which RNAgent.updateGameConfig returns its result as a single data string.
 */
package com.lannorio.rn;

public interface UpdateConfigListener {
    void onResult(String data);
}
