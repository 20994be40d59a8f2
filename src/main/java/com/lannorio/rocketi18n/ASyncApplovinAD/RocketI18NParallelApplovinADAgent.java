/*
 * Connects the shared ad agent interface to the AppLovin SDK with MAX mediation. Initialization
 * runs on the UI thread and passes the consent dialog state to the caller's listener as an int.
 * Ads are tracked in two independent ways. The first is per unit: maps keyed by unit id, where an
 * ad is created once and then loaded, queried and shown by that id. The second is per type: one
 * rewarded and one interstitial slot, filled by createAd. Every override calls super first. A call
 * for an unknown unit, or for a slot that was never created, logs and returns, and readiness
 * checks give false.
 */
package com.lannorio.rocketi18n.ASyncApplovinAD;

import android.app.Activity;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.openAD.ParallelAdInitListener;
import com.lannorio.openAD.ParallelAggregateADAgent;

import java.util.HashMap;

public class RocketI18NParallelApplovinADAgent extends ParallelAggregateADAgent {
    /**
     * Rewarded ads keyed by unit id. Entries are added only by createRewardedAd and nothing here
     * removes them, so an ad lives as long as this agent.
     */
    private final HashMap<String, CustomRewardedAd> rewardedDic = new HashMap<>();
    /**
     * Interstitial counterpart of rewardedDic, filled only by createInterstitialAd.
     */
    private final HashMap<String, CustomInterstitialAd> interstitialDic = new HashMap<>();
    /**
     * Slot for the type-based API. It stays null until createAd is called with the rewarded type,
     * and each such call replaces it.
     */
    private CustomRewardedAd rewardedAd;
    /**
     * Interstitial slot for the type-based API, with the same null and replace rules as
     * rewardedAd.
     */
    private CustomInterstitialAd interstitialAd;

    @Override
    public void initMaxAd(ParallelAdInitListener listener) {
        super.initMaxAd(listener);

        Activity activity = ActivityManager.getActivity();
        // SDK setup is posted to the UI thread of the current activity, so initMaxAd returns
        // before initialization has even started.
        activity.runOnUiThread(() -> {
            Logger.i(Tag, "initMaxAd");
            // The activity is read again inside the task, so the SDK is set up with whichever
            // activity is current when the task actually runs.
            final Activity curActivity = ActivityManager.getActivity();
            AppLovinSdk.getInstance(curActivity).setMediationProvider("max");
            AppLovinSdk.initializeSdk(curActivity, configuration -> {
                AppLovinSdkConfiguration.ConsentDialogState state = configuration.getConsentDialogState();
                // The enum's ordinal is passed on, so the int the listener receives depends on the
                // declaration order of ConsentDialogState.
                final int cbState = state.ordinal();
                Logger.i(Tag, "initMaxAd init AppLovinSdk onSuccess, ordinal: " + cbState);
                // After the init callback fires, the mediation provider is set again on the
                // instance for the activity that is current at that moment.
                AppLovinSdk.getInstance(ActivityManager.getActivity()).setMediationProvider("max");
                listener.onInitFinished(cbState);
            });
        });
    }

    @Override
    public void showADDebug() {
        super.showADDebug();

        Activity curActivity = ActivityManager.getActivity();
        AppLovinSdk.getInstance(curActivity).showMediationDebugger();
    }

    @Override
    public void reportUserIDtoAD(String userid) {
        super.reportUserIDtoAD(userid);

        Activity curActivity = ActivityManager.getActivity();
        AppLovinSdk.getInstance(curActivity).setUserIdentifier(userid);
    }

    @Override
    public void setApplovinHasUserConsent(boolean consent) {
        super.setApplovinHasUserConsent(consent);
        AppLovinPrivacySettings.setHasUserConsent(consent, ActivityManager.getActivity());
    }

    @Override
    public void setApplovinRestrictedUser(boolean isAgeRestrictedUser) {
        super.setApplovinRestrictedUser(isAgeRestrictedUser);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(isAgeRestrictedUser, ActivityManager.getActivity());
    }

    @Override
    public void setApplovinDoNotSell(boolean doNotSell) {
        super.setApplovinDoNotSell(doNotSell);
        AppLovinPrivacySettings.setDoNotSell(doNotSell, ActivityManager.getActivity());
    }

    @Override
    public void createRewardedAd(String unitId) {
        super.createRewardedAd(unitId);
        // A second create for the same unit id is ignored, which keeps the existing ad and
        // whatever it has already loaded.
        if (rewardedDic.containsKey(unitId)) {
            Logger.i(Tag, "createRewardedAd already exist! unitId: " + unitId);
            return;
        }
        Log.i(Tag, "CreateAd with unit id: " + unitId);

        Activity curActivity = ActivityManager.getActivity();
        // The ad is bound to the activity that is current at creation time, not at load or show
        // time.
        CustomRewardedAd customRewardedAd = new CustomRewardedAd(curActivity, unitId);
        rewardedDic.put(unitId, customRewardedAd);
    }

    @Override
    public void loadRewardedAd(String unitId) {
        super.loadRewardedAd(unitId);
        // The order must be create, then load. A load for an id that was never created only logs.
        if (!rewardedDic.containsKey(unitId)) {
            Logger.i(Tag, "loadRewardedAd not exist! unitId: " + unitId);
            return;
        }
        CustomRewardedAd customRewardedAd = rewardedDic.get(unitId);
        customRewardedAd.loadRewardAd();
    }

    @Override
    public boolean isRewardedAdReady(String unitId) {
        // The base call's return value is discarded; the answer comes only from the ad stored
        // under unitId.
        super.isRewardedAdReady(unitId);

        if (!rewardedDic.containsKey(unitId)) {
            Logger.i(Tag, "isRewardedAdReady not exist! unitId: " + unitId);
            return false;
        }
        CustomRewardedAd customRewardedAd = rewardedDic.get(unitId);
        return customRewardedAd.isRewardReady();
    }

    @Override
    public void showRewardedAd(String unitId) {
        super.showRewardedAd(unitId);
        if (!rewardedDic.containsKey(unitId)) {
            Logger.i(Tag, "showRewardedAd not exist unitId: " + unitId);
            return;
        }
        CustomRewardedAd customRewardedAd = rewardedDic.get(unitId);
        customRewardedAd.showRewardAd();
    }

    @Override
    public void showRewardedAd(String unitId, String placement) {
        super.showRewardedAd(unitId, placement);
        if (!rewardedDic.containsKey(unitId)) {
            Logger.i(Tag, "showRewardedAd not exist unitId: " + unitId);
            return;
        }
        CustomRewardedAd customRewardedAd = rewardedDic.get(unitId);
        // The placement string is passed through unchanged, with no null or empty check, unlike
        // showRewardAdVideo.
        customRewardedAd.showRewardAd(placement);
    }

    @Override
    public void createInterstitialAd(String unitId) {
        super.createInterstitialAd(unitId);
        // Duplicate interstitial creates are ignored, the same way as for rewarded units.
        if (interstitialDic.containsKey(unitId)) {
            Logger.i(Tag, "createInterstitialAd already exist unitId: " + unitId);
            return;
        }
        Logger.i(Tag, "CreateAd with unit id: " + unitId);

        Activity curActivity = ActivityManager.getActivity();
        CustomInterstitialAd customInterstitialAd = new CustomInterstitialAd(curActivity, unitId);
        interstitialDic.put(unitId, customInterstitialAd);
    }

    @Override
    public void loadInterstitialAd(String unitId) {
        super.loadInterstitialAd(unitId);
        if (!interstitialDic.containsKey(unitId)) {
            Logger.i(Tag, "loadInterstitialAd not exist unitId: " + unitId);
            return;
        }
        CustomInterstitialAd customInterstitialAd = interstitialDic.get(unitId);
        customInterstitialAd.loadInterstitialAd();
    }

    @Override
    public boolean isInterstitialAdReady(String unitId) {
        super.isInterstitialAdReady(unitId);
        if (!interstitialDic.containsKey(unitId)) {
            Logger.i(Tag, "isInterstitialAdReady not exist unitId: " + unitId);
            return false;
        }
        CustomInterstitialAd customInterstitialAd = interstitialDic.get(unitId);
        // Unknown ids return false above; otherwise readiness is delegated to the stored
        // interstitial.
        return customInterstitialAd.isInterstitialReady();
    }

    @Override
    public void showInterstitialAd(String unitId) {
        super.showInterstitialAd(unitId);
        if (!interstitialDic.containsKey(unitId)) {
            Logger.i(Tag, "showInterstitialAd not exist unitId: " + unitId);
            return;
        }
        CustomInterstitialAd customInterstitialAd = interstitialDic.get(unitId);
        customInterstitialAd.showInterstitialAd();
    }

    @Override
    public void showInterstitialAd(String unitId, String placement) {
        super.showInterstitialAd(unitId, placement);
        if (!interstitialDic.containsKey(unitId)) {
            Logger.i(Tag, "showInterstitialAd not exist unitId: " + unitId);
            return;
        }
        CustomInterstitialAd customInterstitialAd = interstitialDic.get(unitId);
        // Unlike showInterstitialAdVideo, a null or empty placement is passed through here as
        // given.
        customInterstitialAd.showInterstitialAd(placement);
    }

    // Single-ad API: type 1 is rewarded, type 2 is interstitial
    @Override
    public void createAd(int type, String applovinId) {
        super.createAd(type, applovinId);

        // A type that matches neither AdType constant creates nothing. A repeated type replaces
        // the previous instance in its slot.
        Activity curActivity = ActivityManager.getActivity();
        if (CustomRewardedAd.AdType == type) {
            rewardedAd = new CustomRewardedAd(curActivity, applovinId, true);
        } else if (CustomInterstitialAd.AdType == type) {
            interstitialAd = new CustomInterstitialAd(curActivity, applovinId, true);
        }
    }

    @Override
    public void loadAd(int type) {
        super.loadAd(type);
        // A type that matches neither constant falls through both branches silently, without
        // logging.
        if (CustomRewardedAd.AdType == type) {
            if (rewardedAd == null) {
                Logger.w(Tag, "loadAd: not create rewarded ad!");
                return;
            }
            rewardedAd.loadRewardAd();
        } else if (CustomInterstitialAd.AdType == type) {
            if (interstitialAd == null) {
                Logger.w(Tag, "loadAd: not create interstitial ad!");
                return;
            }
            interstitialAd.loadInterstitialAd();
        }
    }

    @Override
    public boolean isVideoReady(int type) {
        super.isVideoReady(type);
        boolean isReady;
        if (CustomRewardedAd.AdType == type) {
            // The null check short-circuits. For example, asking for the rewarded type before
            // createAd gives false rather than throwing.
            isReady = rewardedAd != null && rewardedAd.isRewardReady();
        } else if (CustomInterstitialAd.AdType == type) {
            isReady = interstitialAd != null && interstitialAd.isInterstitialReady();
        } else {
            isReady = false;
        }
        return isReady;
    }

    @Override
    public void showRewardAdVideo(String placement) {
        super.showRewardAdVideo(placement);
        if (rewardedAd == null) {
            Logger.w(Tag, "showRewardAdVideo: not create rewarded ad!");
            return;
        }
        // A null or empty placement uses the overload without a placement. For example, "" calls
        // showRewardAd(), so an empty placement is never forwarded.
        if (placement == null || placement.isEmpty()) {
            rewardedAd.showRewardAd();
        } else {
            rewardedAd.showRewardAd(placement);
        }
    }

    @Override
    public void showInterstitialAdVideo(String placement) {
        super.showInterstitialAdVideo(placement);
        if (interstitialAd == null) {
            Logger.w(Tag, "showInterstitialAdVideo: not create interstitialAd ad!");
            return;
        }
        // The same rule as for rewarded: a null or empty placement falls back to the show call
        // that takes no placement.
        if (placement == null || placement.isEmpty()) {
            interstitialAd.showInterstitialAd();
        } else {
            interstitialAd.showInterstitialAd(placement);
        }
    }

}
