/*
 * Provides one process-wide ad agent that is itself a concrete class. createInstance loads a
 * subclass named in string resources by reflection, or constructs this class directly when the
 * name is empty or loading fails. The base methods only write debug logs and report nothing as
 * ready, so real behavior comes from the subclass. Rewarded, interstitial and serial listeners are
 * stored through final setters and read back through final getters, so subclass code can fire
 * callbacks on whatever the caller registered. Unlike the other agents, it registers no
 * application or activity listeners.
 */
package com.lannorio.openAD;

import android.content.Context;

import com.lannorio.Logger.Logger;
import com.lannorio.android.R;

public class ParallelAggregateADAgent {
    /**
     * Public and mutable; it is set by createInstance and is null before that runs.
     */
    public static ParallelAggregateADAgent instance = null;
    public static boolean isUseDefaultClass = false;
    /**
     * Log tag, replaced in createInstance by the runtime class name so that subclass logs carry
     * their own name.
     */
    public static String Tag = ParallelAggregateADAgent.class.getName();
    /**
     * The rewarded and interstitial listeners are public fields as well as having setters; the
     * serial listener is reachable only through its accessors.
     */
    public InterstitialAdListener interstitialAdListener;
    private SerialAdListener serialAdListener;
    public RewardedAdListener rewardedAdListener;

    public static ParallelAggregateADAgent createInstance(Context context) {
        assert (instance == null);
        try {
            String className = context.getString(R.string.parallel_aggregate_ad_agent_class);
            // An empty name skips reflection and goes straight to the fallback below.
            if(!className.isEmpty()){
                Class<?> cls = Class.forName(className);
                instance = (ParallelAggregateADAgent) cls.newInstance();
                Logger.i(Tag, "Create the ParallelAggregateADAgent: " + className);
                isUseDefaultClass = false;
            }
        } catch (Exception exception){
            // A missing class, a failing construction or a wrong type is logged with its stack
            // trace and leaves instance null.
            Logger.e(Tag, "createInstance: load class error: " + exception.toString());
            exception.printStackTrace();
        }

        // Falls back to an instance of this base class, whose methods only log.
        if (instance == null) {
            instance = new ParallelAggregateADAgent();
            isUseDefaultClass = true;
            Logger.e(Tag, "Create default ParallelAggregateADAgent.");
        }
        // Runs after either path; for example, it yields the subclass's full name when reflection
        // succeeded.
        Tag = instance.getClass().getName();
        return instance;
    }

    /**
     * Has no assertion and returns null until createInstance has run.
     */
    public static ParallelAggregateADAgent getInstance() {
        return instance;
    }

    /**
     * The base initMaxAd never calls the listener, so code waiting on onInitFinished gets no
     * result unless a subclass overrides it.
     */
    public void initMaxAd(ParallelAdInitListener parallelAdInitListener) {
        Logger.d(Tag, "initMaxAd");
    }

    public void createRewardedAd(String unitId) {
        Logger.d(Tag, String.format("createRewardedAd(unitId: %s)", unitId));
    }

    /**
     * The adType code is only logged here; a subclass decides what it means.
     */
    public void loadAd(int adType){
        Logger.d(Tag, String.format("loadAd(videoType: %d)", adType));
    }

    public void showRewardAdVideo(String placement) {
        Logger.d(Tag, String.format("showRewardAdVideo(placement: %s)", placement));
    }

    public void showRewardedAd(String unitId, String placement) {
        Logger.d(Tag, String.format("showRewardedAd(unitId: %s, placement: %s)", unitId, placement));
    }

    public void showRewardedAd(String unitId) {
        Logger.d(Tag, String.format("showRewardedAd(unitId: %s)", unitId));
    }



    public void loadRewardedAd(String unitId) {
        Logger.d(Tag, String.format("loadRewardedAd(unitId: %s)", unitId));
    }

    /**
     * Readiness checks return false in the base class, so callers that show only when ready never
     * show anything through the default agent.
     */
    public boolean isRewardedAdReady(String unitId) {
        Logger.d(Tag, String.format("isRewardedAdReady(unitId: %s)", unitId));
        return false;
    }

    public boolean isVideoReady(int adType) {
        Logger.d(Tag, String.format("isVideoReady(videoType: %d)", adType));
        return false;
    }


    public void createInterstitialAd(String unitId) {
        Logger.d(Tag, String.format("createInterstitialAd(unitId: %s)", unitId));
    }

    public void showInterstitialAdVideo(String placement) {
        Logger.d(Tag, String.format("showInterstitialAdVideo(placement: %s)", placement));

    }

    public void showInterstitialAd(String adUnitId) {
        Logger.d(Tag, String.format("showInterstitialAd(unitId: %s)", adUnitId));
    }

    public void showInterstitialAd(String adUnitId, String placement) {
        Logger.d(Tag, String.format("showInterstitialAd(unitId: %s, placement: %s)", adUnitId, placement));
    }


    public void loadInterstitialAd(String unitId) {
        Logger.d(Tag, String.format("loadInterstitialAd(unitId: %s)", unitId));
    }

    public boolean isInterstitialAdReady(String unitId) {
        Logger.d(Tag, String.format("isInterstitialAdReady(unitId: %s)", unitId));
        return false;
    }

    public void showADDebug() {
        Logger.d(Tag, "showADDebug showMediationDebugger");
    }

    public void reportUserIDtoAD(String userID) {
        Logger.d(Tag, "reportUserIDtoAD(userId: " + userID + ")");
    }

    /**
     * The base consent setters only log the flag; nothing is stored.
     */
    public void setApplovinHasUserConsent(boolean consent) {
        Logger.d(Tag, "setApplovinHasUserConsent(consent: " + consent + ")");
    }

    public void setApplovinDoNotSell(boolean consent) {
        Logger.d(Tag, "setApplovinDoNotSell(consent: " + consent + ")");
    }

    public void setApplovinRestrictedUser(boolean consent) {
        Logger.d(Tag, "setApplovinRestrictedUser(consent: " + consent + ")");
    }

    public void createAd(int adType, String unitId) {
        Logger.d(Tag, String.format("createAd(videoType: %d, unitId: %s)", adType, unitId));
    }


    /**
     * The listener accessors are final, so subclasses cannot intercept registration; only the
     * serial setter skips logging.
     */
    public final void setSerialAdListener(SerialAdListener serialAdListener) {
        this.serialAdListener = serialAdListener;
    }

    public final void setRewardedAdListener(RewardedAdListener rewardedAdListener) {
        Logger.d(Tag, "setRewardedAdListener()");
        this.rewardedAdListener = rewardedAdListener;
    }

    public final void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        Logger.d(Tag, "setInterstitialAdListener()");
        this.interstitialAdListener = interstitialAdListener;
    }


    public final SerialAdListener getSerialAdListener() {
        Logger.d(Tag, "getSerialAdListener()");
        return serialAdListener;
    }

    public final RewardedAdListener getRewardedAdListener() {
        Logger.d(Tag, "getRewardedAdListener()");
        return rewardedAdListener;
    }

    public final InterstitialAdListener getInterstitialAdListener() {
        Logger.d(Tag, "getInterstitialAdListener()");
        return interstitialAdListener;
    }


}
