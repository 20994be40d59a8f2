/*
 * Callbacks for a banner ad's lifecycle: shown, failed to show, closed and clicked.
 */
package com.lannorio.momoyu;

public interface ShowBannerAdListener {
    public void onAdShow(String adSource);
    public void onAdShowFail(int code, String msg);
    public void onAdClosed();
    public void onAdClicked();
}
