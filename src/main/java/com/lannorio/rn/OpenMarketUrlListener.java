/*
 * Callback for RNAgent.openMarketUrl that reports window creation and closing, each with a result
 * string.
 */
package com.lannorio.rn;

public interface OpenMarketUrlListener {
    public void onClose(String result);
    public void onWindowCreated(String result);
}
