/*
 * Wraps one AppLovin MAX interstitial ad unit and turns the SDK's lifecycle callbacks into calls
 * on one of two listeners taken from ParallelAggregateADAgent. The constructor creates the
 * MaxInterstitialAd and registers this object as its listener. Callers then load with
 * loadInterstitialAd, check isInterstitialReady and show, and each SDK event arrives in the
 * matching override. The isSerial flag, fixed at construction, picks the route: serial mode
 * reports to SerialAdListener with the constant AdType, and otherwise InterstitialAdListener is
 * given the unit id.
 */
package com.lannorio.rocketi18n.ASyncApplovinAD;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.lannorio.openAD.InterstitialAdListener;
import com.lannorio.openAD.ParallelAggregateADAgent;
import com.lannorio.openAD.SerialAdListener;

public class CustomInterstitialAd implements MaxAdListener {
    private MaxInterstitialAd interstitialAd;
    private final String unitId;         // ID广告单元

    /**
     * The serial listener receives this constant instead of the unit id, so it tells interstitial
     * events apart by this value alone; CustomRewardedAd sends 1.
     */
    public static final int AdType = 2;
    private boolean isSerial;       // 当前广告是否串行

    /**
     * Read once at construction; if the agent has no instance at that moment it stays null, and
     * every non-serial event is dropped after any logging.
     */
    private InterstitialAdListener interListener = null;

    private SerialAdListener serialAdListener = null;

    public CustomInterstitialAd(Activity activity, String unitId)
    {
        this.unitId =unitId;
        interstitialAd =  new MaxInterstitialAd(unitId, activity);
        interstitialAd.setListener(this);

        if(ParallelAggregateADAgent.getInstance() != null) {
            interListener = ParallelAggregateADAgent.getInstance().getInterstitialAdListener();
        }
    }

    /**
     * Runs the two-argument constructor first so the ad and interListener already exist, then
     * switches routing; the serial listener is fetched even when isSerial is false.
     */
    public CustomInterstitialAd(Activity activity, String unitId, boolean isSerial) {
        this(activity, unitId);
        this.isSerial = isSerial;
        this.serialAdListener = ParallelAggregateADAgent.getInstance().getSerialAdListener();
    }


    @Override
    public void onAdLoaded(MaxAd ad)
    {
        Log.i("InterstitialAd", "onAdLoaded");
        // Every callback below has this shape: the serial branch passes AdType, the other branch
        // passes unitId, and a null listener drops the event.
        if(isSerial) {
            if(serialAdListener != null) {
                serialAdListener.onAdLoaded(AdType);
            }
        }else {
            if(interListener != null) {
                interListener.onInterstitialAdLoaded(unitId);
            }
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError e)
    {
        Log.i("InterstitialAd", "onAdLoadFailed code:" + e.getCode() + " message:" + e.getMessage());
        if(isSerial) {
            if(serialAdListener != null) {
                serialAdListener.onAdLoadFailed(AdType);
            }
        }else {
            if(interListener != null) {
                interListener.onInterstitialAdLoadFailed(unitId);
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError e)
    {
        Log.i("InterstitialAd", "onAdDisplayFailed code:" + e.getCode() + " message:" + e.getMessage());
        if(isSerial) {
            if(serialAdListener != null) {
                serialAdListener.onAdDisplayFailed(AdType);
            }
        }else {
            if(interListener != null) {
                interListener.onInterstitialAdDisplayFailed(unitId);
            }
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad)
    {
        Log.i("InterstitialAd", "onAdDisplayed");
        if(isSerial) {
            if(serialAdListener != null) {
                serialAdListener.onAdDisplayed(AdType);
            }
        }else {
            if(interListener != null) {
                interListener.onInterstitialAdDisplayed(unitId);
            }
        }
    }

    @Override
    public void onAdClicked(MaxAd ad)
    {
        if(isSerial) {
            if(serialAdListener != null) {
                serialAdListener.onAdClicked(AdType);
            }
        }else {
            if(interListener != null) {
                interListener.onInterstitialAdClicked(unitId);
            }
        }
    }

    @Override
    public void onAdHidden(MaxAd ad)
    {
        if(isSerial) {
            if(serialAdListener != null) {
                serialAdListener.onAdHidden(AdType);
            }
        }else {
            if(interListener != null) {
                interListener.onInterstitialAdHidden(unitId);
            }
        }
    }

    /**
     * Calls showAd directly without checking readiness; callers can ask isInterstitialReady first.
     */
    public void showInterstitialAd()
    {
        interstitialAd.showAd();
    }

    public void showInterstitialAd(String placement)
    {
        interstitialAd.showAd(placement);
    }

    /**
     * Returns false rather than throwing when there is no ad object, and otherwise reports the
     * SDK's readiness for this unit.
     */
    public boolean isInterstitialReady()
    {
        if(interstitialAd != null) {
            return interstitialAd.isReady();
        }

        return false;
    }

    public void loadInterstitialAd()
    {
        if(interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }
}
