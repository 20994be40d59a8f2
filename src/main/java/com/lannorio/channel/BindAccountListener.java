package com.lannorio.channel;

/**
 * Results of bindAccount, bindAccountNoUI and connectAccount.
 */
public interface BindAccountListener {
    void onBindAccountSuccess(String result);
    void onBindAccountFail(String result);
}
