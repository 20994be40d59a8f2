/*
 * Callbacks for ad events identified only by an ad type code: load, load failure, display, display
 * failure, hide, click, reward, and video start and completion.
 */
package com.lannorio.openAD;

public interface SerialAdListener {
    public void onAdLoaded(int adType);
    public void onAdDisplayed(int adType);
    public void onAdDisplayFailed(int adType);
    public void onAdHidden(int adType);
    public void onAdLoadFailed(int adType);
    public void onAdClicked(int adType);
    public void onUserRewarded(int adType);
    public void onVideoStarted(int adType);
    public void onVideoCompleted(int adType);
}
