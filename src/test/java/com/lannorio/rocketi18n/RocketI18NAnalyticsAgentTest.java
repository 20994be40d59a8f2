/*
 * Checks that, once the main activity is set up, the analytics agent passes events, launch data,
 * emulator checks, the debug switch and network diagnosis on to the Rocket SDK. Events are checked
 * through the messages logged under the "RocketApi" tag, which events() joins into one string so
 * that a single contains call can match any of them. The emulator check answers its listener
 * later, so idle() runs after each call before the recorded result is read.
 */
package com.lannorio.rocketi18n;

import static com.lannorio.rocketi18n.Heard.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lannorio.analytics.AnalyticsAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NAnalyticsAgentTest {

    /** What reached the SDK's event log. */
    private static String events() {
        // Each call returns every message logged under the tag so far in the test, so later
        // assertions still see earlier events.
        return ShadowLog.getLogsForTag("RocketApi").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void eventsLaunchEmulatorDebugAndNetworkDiagnosisReachTheSdk() throws Exception {
        OasisPlayerActivity activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        AnalyticsAgent analytics = AnalyticsAgent.getInstance();
        // The one-string form takes a JSON object whose "event" gives the name and whose "params"
        // become the logged payload, producing "event level_up {"level":3}".
        analytics.reportEvent("{\"event\":\"level_up\",\"params\":{\"level\":3}}");
        analytics.reportEvent("shop_open", new JSONObject("{\"tab\":1}"));
        // A customized launch event is logged under the name mgame_launch_log, with the given JSON
        // as its parameters.
        analytics.customizeLaunchEvent("{\"cold\":true}");
        analytics.onLaunchEvent();
        String events = events();
        assertTrue(events, events.contains("event level_up {\"level\":3}"));
        assertTrue(events, events.contains("event shop_open {\"tab\":1}"));
        assertTrue(events, events.contains("event mgame_launch_log {\"cold\":true}"));
        // The launch line includes the activity's toString, so it matches only if onLaunchEvent
        // used this activity.
        assertTrue(events, events.contains("launch " + activity));

        Heard heard = new Heard();
        analytics.isEmulator(heard);
        idle();
        assertEquals(Arrays.asList(true, 0), heard.get("onEmulatorResult"));
        ShadowBuild.setHardware("ranchu");
        analytics.isEmulator(heard);
        idle();
        // The first argument stays true, and the second changes from 0 to 1 once the build
        // hardware is set to "ranchu".
        assertEquals(Arrays.asList(true, 1), heard.get("onEmulatorResult"));

        analytics.openDebug();
        assertTrue(analytics.getDebugStatus());
        analytics.closeDebug();
        assertFalse(analytics.getDebugStatus());

        analytics.netDetect();
        // netDetect starts an activity whose data URI is the diagnosis page with portrait
        // orientation.
        assertEquals("https://gsdk.snssdk.com/network_diagnosis?orientation=portrait",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEventWithoutParamsIsDropped() {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        // An event without a "params" object is not forwarded, so its name never shows up in the
        // log.
        AnalyticsAgent.getInstance().reportEvent("{\"event\":\"level_up\"}");
        assertFalse(events().contains("level_up"));
    }
}
