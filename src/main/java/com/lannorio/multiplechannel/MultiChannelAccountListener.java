/*
 * Callbacks for account events: login and logout carry the member id, and exit reports whether it
 * succeeded.
 */
package com.lannorio.multiplechannel;

public interface MultiChannelAccountListener {
    void onLoginSuccess(String memberId);
    void onLogout(String memberId);
    void onExitGame(boolean success);
}
