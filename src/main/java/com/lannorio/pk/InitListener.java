/*
 * Callbacks that report init, login, payment and logout outcomes, each carrying a result code.
 */
package com.lannorio.pk;

public interface InitListener
{
    void onInitState(int resultCode, String message);

    void onLoginState(int resultCode, String message);

    void onPayState(int resultCode);

    void onLogout(int resultCode);
}
