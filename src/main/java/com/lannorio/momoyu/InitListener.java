/*
 * Callback pair reporting the outcome of initialization, with account and order data on success or
 * a code and message on failure.
 */
package com.lannorio.momoyu;

public interface InitListener {
    public void onInitSuccess(String openId, String extra, String userId, String orderInfo);

    public void onInitFailed(int code, String msg);

}
