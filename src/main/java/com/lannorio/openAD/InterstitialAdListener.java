/*
 * Callbacks for an interstitial ad's load, load failure, display, display failure, hide and click
 * events, each with a message.
 */
package com.lannorio.openAD;

public interface InterstitialAdListener {
    public void onInterstitialAdLoaded(String msg);
    public void onInterstitialAdDisplayed(String msg);
    public void onInterstitialAdDisplayFailed(String msg);
    public void onInterstitialAdHidden(String msg);
    public void onInterstitialAdLoadFailed(String msg);
    public void onInterstitialAdClicked(String msg);
}
