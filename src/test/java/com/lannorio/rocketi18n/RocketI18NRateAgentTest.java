/*
 * Checks that rating views reach the rating service but bring back no feedback. One default and
 * one custom showRatingView call are made, plus the four custom-view calls. The feedback list
 * stays empty, and exactly two entries are logged under "RatingService".
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannorio.rate.RateAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NRateAgentTest {

    @Test
    public void theRatingViewReachesTheServiceWhichShowsNoneHereSoNoFeedbackComes() {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        List<String> feedback = new ArrayList<>();
        RateAgent rate = RateAgent.getInstance();
        rate.showRatingView("{\"isDefaultDialog\":true,\"mainTitle\":\"Enjoying?\",\"isServerJudge\":false}", feedback::add);
        rate.showRatingView("{\"isDefaultDialog\":false}", feedback::add);
        rate.customViewShow();
        rate.customViewPraise();
        rate.customViewFeedback();
        rate.customViewDismiss();
        // Idling the main looper runs anything already posted there, so feedback sent late would
        // still show up before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(feedback.isEmpty());
        // Two log entries are expected for the six calls made.
        assertEquals(2, ShadowLog.getLogsForTag("RatingService").size());
    }
}
