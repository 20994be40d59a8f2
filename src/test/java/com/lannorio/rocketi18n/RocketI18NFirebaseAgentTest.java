/*
 * Checks that the Firebase agent logs events under "FirebaseService" while the main activity is
 * current, and that remote config answers from the defaults it has been given. Defaults merge
 * across calls, with a later value replacing an earlier one for the same key, and invalid JSON is
 * refused with false. Each typed getter converts the stored value, and a missing key gives that
 * type's empty value.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannorio.android.ActivityManager;
import com.lannorio.firebase.FirebaseAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NFirebaseAgentTest {

    @Test
    public void eventsAreLoggedAndRemoteConfigAnswersTheDefaultsByType() {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        FirebaseAgent firebase = FirebaseAgent.getInstance();
        assertTrue(firebase.sendAnalyticsEvent("level_up", "{\"level\":3}"));
        assertTrue(firebase.sendPayAnalyticsEvent("purchase", 4.99f, "USD"));
        String events = ShadowLog.getLogsForTag("FirebaseService").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        // The params JSON is turned into a Bundle before it is logged.
        assertTrue(events, events.contains("event level_up Bundle[{level=3}]"));
        assertTrue(events, events.contains("pay event purchase 4.99 USD"));

        assertTrue(firebase.setFirebaseRemoteConfigDefaults("{\"banner\":\"spring\",\"shop_on\":true,\"ratio\":0.5,\"max_energy\":120}"));
        assertTrue(firebase.setFirebaseRemoteConfigDefaults("{\"banner\":\"summer\",\"level_cap\":\"60\"}"));
        assertFalse(firebase.setFirebaseRemoteConfigDefaults("not json"));
        // The second defaults call replaced "spring" with "summer".
        assertEquals("summer", firebase.getFirebaseRemoteConfigStringValueForKey("banner"));
        assertTrue(firebase.getFirebaseRemoteConfigBooleanValueForKey("shop_on"));
        assertEquals(0.5, firebase.getFirebaseRemoteConfigDoubleValueForKey("ratio"), 0);
        assertEquals(120, firebase.getFirebaseRemoteConfigLongValueForKey("max_energy"));
        // level_cap was set as the string "60", so the long getter also parses string values.
        assertEquals(60, firebase.getFirebaseRemoteConfigLongValueForKey("level_cap"));
        // A missing key yields an empty string, false or 0, depending on the getter.
        assertEquals("", firebase.getFirebaseRemoteConfigStringValueForKey("missing"));
        assertFalse(firebase.getFirebaseRemoteConfigBooleanValueForKey("missing"));
        assertEquals(0, firebase.getFirebaseRemoteConfigLongValueForKey("missing"));
    }

    @Test
    public void eventsWithoutTheMainActivityAreRefused() {
        // Clearing ActivityManager's current activity makes both send calls return false.
        ReflectionHelpers.setStaticField(ActivityManager.class, "currentActivity", null);
        assertFalse(FirebaseAgent.getInstance().sendAnalyticsEvent("level_up", "{\"level\":3}"));
        assertFalse(FirebaseAgent.getInstance().sendPayAnalyticsEvent("purchase", 4.99f, "USD"));
    }
}
