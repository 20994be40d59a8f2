package com.lannorio.channel;

/**
 * Results of the login family and of logout.
 */
public interface AccountListener {
    void onLoginSuccess(String result);
    void onLoginFail(String result);
    void onLogout(String result);
}
