/*
 * Checks how the AppsFlyer agent hands out attribution data and its UID. Idling the main looper
 * first lets the agent post its conversion result before any listener exists. The first
 * attribution listener then receives that stored failure once, while a second attribution listener
 * or a deeplink listener set afterwards receives nothing. The UID must parse as a UUID, stay the
 * same across calls and differ from the Rocket device ID.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.appsflyer.AppsFlyerAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NAppsflyerAgentTest {

    @Test
    public void conversionDataThatCameBeforeAListenerReachesTheFirstListenerOnceAndTheUidIsKept() throws Exception {
        AppsFlyerAgent appsFlyer = AppsFlyerAgent.getInstance();
        ShadowLooper.idleMainLooper();
        List<String> first = new ArrayList<>(), second = new ArrayList<>();
        appsFlyer.setAFAttributionListener((success, json) -> first.add(success + " " + json));
        appsFlyer.setAFAttributionListener((success, json) -> second.add(success + " " + json));
        assertEquals(1, first.size());
        assertTrue(first.get(0), first.get(0).startsWith("false {"));
        // Each recorded string is "false " followed by the JSON, so skipping six characters leaves
        // just the error object.
        JSONObject error = new JSONObject(first.get(0).substring(6));
        assertEquals(-1, error.getInt("code"));
        assertEquals("not available here", error.getString("message"));
        assertTrue(second.isEmpty());
        appsFlyer.setAFDeeplinkListener(second::add);
        assertTrue(second.isEmpty());

        String uid = appsFlyer.getAppsFlyerUID();
        // Round-tripping through UUID.fromString proves the UID is in canonical UUID form.
        assertEquals(uid, UUID.fromString(uid).toString());
        assertEquals(uid, appsFlyer.getAppsFlyerUID());
        assertNotEquals(uid, Rocket.getInstance().getDeviceID(RuntimeEnvironment.getApplication()));
    }
}
