/*
 * Receives a simulated payment's outcome: a success flag and a JSON string with a code and a
 * message.
 */
package com.lannorio.ui.alipaysimulation;

public interface PayListener {
    void onResult(boolean isPayFinished, String jsonMessage);
}
