/*
 * Success hands back the accounts string and failure a message; both also pass a boolean.
 */
package com.lannorio.channel;

/**
 * Result of getHistoryAccount.
 */
public interface AccountHistoryListener {
    void onGetHistorySuccess(boolean result, String accounts);
    void onGetHistoryFailed(boolean result, String message);
}
