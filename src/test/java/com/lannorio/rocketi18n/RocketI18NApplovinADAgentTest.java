/*
 * Checks that the aggregate ad agent is the Applovin-named implementation and that it accepts
 * init, consent, load and show calls without effect. The channel is empty, no ad becomes ready,
 * consent reads false even after it is set to true, and the init listener is never called. The
 * main looper is idled before the checks, so any work those calls posted has already run.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannorio.openAD.AggregateADAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NApplovinADAgentTest {

    @Test
    public void aggregateAgentTakesTheCallsAndReportsNoAdReady() {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        AggregateADAgent ads = AggregateADAgent.getInstance();
        assertTrue(ads instanceof RocketI18NApplovinADAgent);
        assertEquals("", ads.getAdChannel());
        boolean[] initAnswered = {false};
        ads.initSDK((ok, msg) -> initAnswered[0] = true, "{}");
        ads.setHasUserConsent(true);
        ads.loadAd(1, "reward-1", "");
        ads.showAdV2(1, "reward-1", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ads.isAdReady(1, "reward-1"));
        assertFalse(ads.getHasUserConsent());
        // this agent only logs init: the listener is not called
        assertFalse(initAnswered[0]);
    }
}
