/*
 * Tests the parallel Applovin ad agent with no ad server behind it. One proxy serves as every ad
 * listener and records each callback as "method:argument". The consent and privacy setters must be
 * applied before initMaxAd, and they are checked in the "applovin_privacy" preferences. Ads
 * created by unit id, or by type for the single-slot ones, fail to load and fail to show, and each
 * failure goes to the matching listener.
 */
package com.lannorio.rocketi18n.ASyncApplovinAD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.lannorio.openAD.InterstitialAdListener;
import com.lannorio.openAD.ParallelAdInitListener;
import com.lannorio.openAD.ParallelAggregateADAgent;
import com.lannorio.openAD.RewardedAdListener;
import com.lannorio.openAD.SerialAdListener;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NParallelApplovinADAgentTest {
    /** Every callback the game's ad listeners heard, as "method:argument", in order. */
    private final List<String> heard = new ArrayList<>();
    /**
     * Recording args[0] works because every listener method called here takes at least one
     * argument, namely the unit id, the type or the init state.
     */
    private final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{ParallelAdInitListener.class, RewardedAdListener.class, InterstitialAdListener.class, SerialAdListener.class},
            (proxy, method, args) -> heard.add(method.getName() + ":" + args[0]));
    private ParallelAggregateADAgent ads;

    @Before
    public void openGame() {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        ads = ParallelAggregateADAgent.getInstance();
        assertTrue(ads instanceof RocketI18NParallelApplovinADAgent);
    }

    private List<String> answers() {
        // Callbacks are posted to the main looper, so it is idled before the recorded list is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return heard;
    }

    @Test
    public void initialisesMaxWithConsentAndPrivacySettings() {
        ads.setApplovinHasUserConsent(true);
        ads.setApplovinRestrictedUser(false);
        ads.setApplovinDoNotSell(true);
        ads.initMaxAd((ParallelAdInitListener) listener);
        // no ad server: the consent dialog state stays UNKNOWN, the first ordinal
        assertEquals(Arrays.asList("onInitFinished:0"), answers());
        // The three privacy setters end up as booleans in these preferences under
        // has_user_consent, is_age_restricted_user and do_not_sell.
        SharedPreferences privacy = RuntimeEnvironment.getApplication().getSharedPreferences("applovin_privacy", 0);
        assertTrue(privacy.getBoolean("has_user_consent", false));
        assertFalse(privacy.getBoolean("is_age_restricted_user", true));
        assertTrue(privacy.getBoolean("do_not_sell", false));
    }

    @Test
    public void adsByUnitIdAnswerTheirOwnListenersWithNoFill() {
        ads.setRewardedAdListener((RewardedAdListener) listener);
        ads.setInterstitialAdListener((InterstitialAdListener) listener);
        ads.createRewardedAd("reward-1");
        ads.createInterstitialAd("inter-1");
        ads.loadRewardedAd("reward-1");
        ads.loadInterstitialAd("inter-1");
        // Loading a unit that was never created produces no callback at all, and only the two
        // created units report load failures.
        ads.loadRewardedAd("never-created");
        assertFalse(ads.isRewardedAdReady("reward-1"));
        assertFalse(ads.isInterstitialAdReady("never-created"));
        ads.showRewardedAd("reward-1", "shop");
        ads.showInterstitialAd("inter-1");
        assertEquals(Arrays.asList("onRewardedAdLoadFailed:reward-1", "onInterstitialAdLoadFailed:inter-1",
                "onRewardedAdDisplayFailed:reward-1", "onInterstitialAdDisplayFailed:inter-1"), answers());
    }

    @Test
    public void singleSlotAdsAnswerTheSerialListenerByType() {
        ads.setSerialAdListener((SerialAdListener) listener);
        // Loading type 1 before any slot is created is heard by no listener.
        ads.loadAd(1);
        assertTrue(answers().isEmpty());
        ads.createAd(1, "reward-slot");
        ads.createAd(2, "inter-slot");
        ads.loadAd(1);
        ads.loadAd(2);
        assertFalse(ads.isVideoReady(1));
        // The types match createAd, 1 for rewarded and 2 for interstitial, so each show failure
        // names its type, even with an empty placement.
        ads.showRewardAdVideo("");
        ads.showInterstitialAdVideo("level-end");
        assertEquals(Arrays.asList("onAdLoadFailed:1", "onAdLoadFailed:2", "onAdDisplayFailed:1", "onAdDisplayFailed:2"), answers());
    }
}
