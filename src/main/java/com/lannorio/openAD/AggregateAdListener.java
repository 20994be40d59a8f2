/*
 * Callbacks an aggregated ad agent uses to report load results, display, hide, click, cache, skip,
 * video progress and rewards. Each carries the ad type code and a message.
 */
package com.lannorio.openAD;

public interface AggregateAdListener {
    public void onAdLoadedResult(int adType, boolean isSuccess, String msg);
    public void onAdDisplayed(int adType, String msg);
    public void onAdDisplayFailed(int adType, String msg);
    public void onAdHidden(int adType, String msg);
    public void onAdClicked(int adType, String msg);
    public void onAdCached(int adType, String msg);
    public void onAdSkipped(int adType, String msg);
    public void onVideoStarted(int adType, String msg);
    public void onVideoCompleted(int adType, String msg);
    public void onUserRewarded(int adType, String msg);
}
