package com.lannorio.channel;

/**
 * Results of pay and registerExtraPayCallback.
 */
public interface PayListener {
    void onPaySuccess(String result);
    void onPayFail(String result);
    void onExtraPayRegister(boolean result, String extra);
}
