/*
 * Callbacks for a rewarded ad's lifecycle, from load through display, reward and completion, plus
 * load and show failures; every callback takes only a message.
 */
package com.lannorio.openAD;

public interface RewardedAdListener {
    public void onRewardedAdLoaded(String msg);
    public void onRewardedAdDisplayed(String msg);
    public void onRewardedAdDisplayFailed(String msg);
    public void onRewardedAdHidden(String msg);
    public void onRewardedAdLoadFailed(String msg);
    public void onRewardedAdClicked(String msg);
    public void onRewardedUserRewarded(String msg);
    public void onRewardedVideoStarted(String msg);
    public void onRewardedCompleted(String msg);
    public void onRewardedShowAdFail(String msg);
}
