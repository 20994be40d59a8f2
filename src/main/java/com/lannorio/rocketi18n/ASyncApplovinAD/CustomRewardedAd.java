/*
 * Wraps one AppLovin MAX rewarded ad unit and forwards every SDK event, including video start,
 * video completion and the reward grant, to a listener held by ParallelAggregateADAgent. The
 * constructor obtains the ad through MaxRewardedAd.getInstance and registers this object as its
 * listener. Callers then load with loadRewardAd, poll isRewardReady and show with showRewardAd. A
 * serial flag fixed at construction sends events to SerialAdListener tagged with AdType, and
 * otherwise to RewardedAdListener tagged with the unit id.
 */
package com.lannorio.rocketi18n.ASyncApplovinAD;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.lannorio.Logger.Logger;
import com.lannorio.openAD.ParallelAggregateADAgent;
import com.lannorio.openAD.RewardedAdListener;
import com.lannorio.openAD.SerialAdListener;

public class CustomRewardedAd implements MaxRewardedAdListener {
    private final MaxRewardedAd rewardedAd;

    private final String unitId;         // ID广告单元
    /**
     * The serial listener receives this constant in place of the unit id to identify rewarded
     * events; the interstitial wrapper sends 2.
     */
    public static final int AdType = 1;
    private boolean isSerial;        // 串行广告标志位

    /**
     * Read once in the constructor and left null when the agent has no instance at that moment, in
     * which case non-serial events are only logged.
     */
    private RewardedAdListener rewardListener = null;

    private SerialAdListener serialAdListener = null;
    public CustomRewardedAd(Activity activity, String unitId)
    {
        this.unitId = unitId;
        rewardedAd =  MaxRewardedAd.getInstance(unitId, activity);
        rewardedAd.setListener(this);

        if(ParallelAggregateADAgent.getInstance() != null) {
            rewardListener = ParallelAggregateADAgent.getInstance().getRewardedAdListener();
        }
    }


    /**
     * Runs the two-argument constructor first, then fetches the serial listener only when isSerial
     * is true. Apart from onAdLoaded, the serial branches below call serialAdListener without a
     * null check, so serial mode needs the agent to supply a listener here.
     */
    public CustomRewardedAd(Activity activity, String unitId, boolean isSerial)
    {
        this(activity, unitId);

        this.isSerial = isSerial;
        if(this.isSerial) {
            serialAdListener = ParallelAggregateADAgent.getInstance().getSerialAdListener();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // The network name is read only for logging, to show which mediated network filled this
        // load.
        String networkName = ad.getNetworkName();
        Logger.i("RewardedAdActivity " + ad.getAdUnitId() , "onAdLoaded(isSerial: " + isSerial + ") "+ networkName);
        if(isSerial) {
            if(serialAdListener != null) {
                serialAdListener.onAdLoaded(AdType);
            }
        }else {
            if(rewardListener != null) {
                Logger.i("RewardedAdActivity" + unitId, "onRewardedVideoLoaded " + networkName);
                rewardListener.onRewardedAdLoaded(unitId);
            }
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError e) {
        Logger.i("RewardedAdActivity" + unitId, "onRewardedVideoLoadFailed, error code:" + e.getCode());
        // Error details stop here: the code is logged, and the listeners receive only AdType or
        // the unit id.
        if(isSerial) {
            serialAdListener.onAdLoadFailed(AdType);
        }
        else {
            if(rewardListener != null) {
                rewardListener.onRewardedAdLoadFailed(unitId);
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError e) {
        Logger.i("RewardedAdActivity" + unitId, "onRewardedDisplayFailed, error code:" + e.getCode());
        if(isSerial) {
            serialAdListener.onAdDisplayFailed(AdType);
        }else {
            if(rewardListener != null) {
                rewardListener.onRewardedAdDisplayFailed(unitId);
            }
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Logger.i("RewardedAdActivity" + unitId, "onAdDisplayed");
        if(isSerial) {
            serialAdListener.onAdDisplayed(AdType);
        }
        else {
            if(rewardListener != null) {
                Logger.i("RewardedAdActivity" + unitId, "onRewardedDisplayed");
                rewardListener.onRewardedAdDisplayed(unitId);
            }
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Logger.i("RewardedAdActivity" + unitId, "onAdClicked");
        if(isSerial) {
            serialAdListener.onAdClicked(AdType);
        }else {
            if(rewardListener != null) {
                Logger.i("RewardedAdActivity" + unitId, "onRewardedClicked");
                rewardListener.onRewardedAdClicked(unitId);
            }
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Logger.i("RewardedAdActivity" + unitId, "onAdHidden");
        if(isSerial) {
            serialAdListener.onAdHidden(AdType);
        }
        else {
            if(rewardListener != null) {
                Logger.i("RewardedAdActivity" + unitId, "onRewardedHidden");
                rewardListener.onRewardedAdHidden(unitId);
            }
        }
    }
    
    /**
     * The reward-specific callbacks map SDK names to this project's names: video started becomes
     * onVideoStarted or onRewardedVideoStarted, and video completed becomes onVideoCompleted or
     * onRewardedCompleted.
     */
    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        Logger.i("RewardedAdActivity" + unitId, "onRewardedVideoStarted");
        if(isSerial) {
            serialAdListener.onVideoStarted(AdType);
        }else {
            if(rewardListener != null) {
                Logger.i("RewardedAdActivity" + unitId, "onRewardedVideoStarted");
                rewardListener.onRewardedVideoStarted(unitId);
            }
        }
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        Logger.i("RewardedAdActivity" + unitId, "onRewardedVideoCompleted 1");
        if(isSerial) {
            serialAdListener.onVideoCompleted(AdType);
        }else {
            if(rewardListener != null) {
                Logger.i("RewardedAdActivity" + unitId, "onRewardedVideoCompleted");
                rewardListener.onRewardedCompleted(unitId);
            }
        }
    }

    /**
     * The MaxReward amount and label are not passed on; listeners learn only that a reward was
     * granted for this ad type or unit.
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        if(isSerial) {
            serialAdListener.onUserRewarded(AdType);
        }else {
            if(rewardListener != null) {
                Logger.i("RewardedAdActivity" + unitId, "onUserRewarded");
                rewardListener.onRewardedUserRewarded(unitId);
            }
        }
    }
    
    public void showRewardAd()
    {
        if(rewardedAd != null) {
            rewardedAd.showAd();
        }
    }

    /**
     * The placement string goes to the SDK with the show call, so the impression is attributed to
     * that placement.
     */
    public void showRewardAd(String placement)
    {
        if(rewardedAd != null) {
            rewardedAd.showAd(placement);
        }
    }

    /**
     * Returns false when there is no ad object, and otherwise the SDK's readiness for this unit.
     */
    public boolean isRewardReady()
    {
        if(rewardedAd != null) {
            return rewardedAd.isReady();
        }

        return false;
    }

    public void loadRewardAd()
    {
        if(rewardedAd != null) {
            rewardedAd.loadAd();
        }
    }
}
