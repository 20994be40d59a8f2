/*
 * Exercises the location agent under Robolectric by driving the shadowed LocationManager and
 * reading what the agent reports through callbacks that append to the shared heard list. Each test
 * sets up OasisPlayerActivity and grants fine-location permission. Locations are injected with
 * simulateLocation. last() reads the newest answer after idle(), checks which callback produced it
 * and parses the rest as JSON. The tests cover device locations, the disabled-location and
 * denied-permission failures, reporting, searching and deleting points of interest, and how nearby
 * search applies its distance range, filters and limit.
 */
package com.lannorio.rocketi18n;

import static com.lannorio.rocketi18n.Heard.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.lannorio.location.LBSListener;
import com.lannorio.location.LocationAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NLocationAgentTest {
    /**
     * Every callback in this class appends "name json" here, so entries keep the order in which
     * answers came and the newest answer is always the last entry.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The success flag is dropped; which of the two methods ran is kept as the prefix instead.
     */
    private final LBSListener lbs = new LBSListener() {
        @Override public void onSuccess(boolean success, String result) { heard.add("onSuccess " + result); }
        @Override public void onFailed(boolean success, String result) { heard.add("onFailed " + result); }
    };
    private Application app;
    private LocationAgent agent;
    private ShadowLocationManager locations;

    @Before
    public void start() {
        // Built before the permission and the shadow are set up, so every test starts with the
        // activity created, started and resumed.
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        // The second test denies this same permission again to reach the no-permission failure.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = shadowOf(app.getSystemService(LocationManager.class));
        agent = LocationAgent.getInstance();
    }

    /**
     * Longitude comes first, so fix(116.4, 39.9) is latitude 39.9 and longitude 116.4, stamped
     * with the current time.
     */
    private static Location fix(double longitude, double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** The last answer: which method, and its JSON. */
    private JSONObject last(String method) throws Exception {
        // Answers are only read after idle(), because callbacks that have not yet run would leave
        // an older entry at the end of the list.
        idle();
        String answer = heard.get(heard.size() - 1);
        // The whole answer is the assertion message, so a failure shows what was actually heard.
        assertTrue(answer, answer.startsWith(method + " "));
        // Skips the name and one space: for "onSuccess {...}" with "onSuccess", 9 + 1 = 10
        // characters are dropped.
        return new JSONObject(answer.substring(method.length() + 1));
    }

    @Test
    public void fixesComeFromTheDeviceAndLocatingByIpIsNotAvailable() throws Exception {
        // No location exists yet, so nothing is answered until one is simulated.
        agent.requestAndUpdateCurrentLocation(lbs);
        idle();
        assertTrue(heard.isEmpty());
        locations.simulateLocation(fix(116.4, 39.9));
        assertEquals(39.9, last("onSuccess").getDouble("latitude"), 0);

        // These lambdas prefix the success flag instead of a method name, so last("true") below
        // treats "true" as the name.
        agent.getDetailedLocation((success, json) -> heard.add(success + " " + json));
        agent.getLocation((success, json) -> heard.add(success + " " + json));
        assertEquals(116.4, last("true").getDouble("longitude"), 0);
        // The detailed and the plain lookup must produce exactly the same text.
        assertEquals(heard.get(heard.size() - 2), heard.get(heard.size() - 1));

        agent.asyncGetLocationByIp((success, json) -> heard.add(success + " " + json));
        assertEquals("not available here", last("false").getString("Message"));
        // The synchronous lookup returns the four-letter string "null", not a null reference.
        assertEquals("null", agent.getLocationByIp());
    }

    @Test
    public void locationOffShowsTheGpsGuideAndNoPermissionFails() throws Exception {
        // With location switched off, the request fails with code -210005 and also shows a guide
        // dialog.
        locations.setLocationEnabled(false);
        agent.requestAndUpdateCurrentLocation(lbs);
        assertEquals(-210005, last("onFailed").getInt("code"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        locations.setLocationEnabled(true);
        // Location is on again, so the failure below comes from the permission alone.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        agent.reportPOI("places", "home", "{}", lbs);
        assertEquals("no location permission", last("onFailed").getString("msg"));
    }

    @Test
    public void poisAreReportedFoundNearbyAndDeleted() throws Exception {
        // reportPOI takes no coordinate, so "here" is stored at this simulated point (0, 0).
        locations.simulateLocation(fix(0, 0));
        agent.reportPOI("shops", "here", "{\"name\":\"a\"}", lbs);
        idle();
        // A successful report answers with an empty JSON object.
        assertEquals("onSuccess {}", heard.get(0));
        // Longitude 0 and latitude 0.01 put "north" about 1.1 km north of "here".
        agent.reportPOIWithCoordinate("shops", "north", "{\"name\":\"b\"}", 0, 0.01, lbs);
        idle();

        // Within 0 to 5000 m with limit 10 and no filters, both points come back nearest first, so
        // "here", at distance 0, leads.
        agent.getNearPOI("shops", 0, 5000, 10, "[]", lbs);
        JSONArray near = last("onSuccess").getJSONArray("points");
        assertEquals(2, near.length());
        assertEquals("here", near.getJSONObject(0).getString("primaryKey"));
        assertEquals("b", near.getJSONObject(1).getJSONObject("data").getString("name"));
        // A filter with only a key, with no op or value, is rejected.
        agent.getNearPOI("shops", 0, 5000, 10, "[{\"key\":\"name\"}]", lbs);
        last("onFailed");

        // Searching 0 to 100 m around "north" itself leaves "here", about 1.1 km away, out of
        // range.
        agent.getNearPOIWithCoordinate("shops", 0, 100, 0, 0.01, 10, "[]", lbs);
        assertEquals("north", last("onSuccess").getJSONArray("points").getJSONObject(0).getString("primaryKey"));

        // Both keys are removed in one call, written as a single string split at "; ".
        agent.deletePOI("shops", "north; here", lbs);
        idle();
        agent.getNearPOI("shops", 0, 5000, 10, "[]", lbs);
        assertEquals(0, last("onSuccess").getJSONArray("points").length());
    }

    @Test
    public void nearbySearchKeepsTheDistanceRangeTheFiltersAndTheLimit() throws Exception {
        // about 111 m, 1.1 km and 11 km north of the equator's zero point
        agent.reportPOIWithCoordinate("towns", "a", "{\"level\":\"9\"}", 0, 0.001, lbs);
        agent.reportPOIWithCoordinate("towns", "b", "{\"level\":\"10\"}", 0, 0.01, lbs);
        agent.reportPOIWithCoordinate("towns", "c", "{\"level\":\"12\"}", 0, 0.1, lbs);

        // The 500 to 20000 m range drops "a" at about 111 m and keeps "b" and "c". 0.01 degrees of
        // latitude is about 111.2 km × 0.01 ≈ 1112 m, so "b" comes first.
        agent.getNearPOIWithCoordinate("towns", 500, 20000, 0, 0, 10, "[]", lbs);
        JSONArray near = last("onSuccess").getJSONArray("points");
        assertEquals(2, near.length());
        assertEquals("b", near.getJSONObject(0).getString("primaryKey"));
        assertEquals(1112, near.getJSONObject(0).getDouble("distance"), 1);

        // Limit 1 keeps only the nearest match. This holds only if the levels are compared as
        // numbers, because as text "9" sorts after "10" and the nearer "a" would win.
        agent.getNearPOIWithCoordinate("towns", 0, 20000, 0, 0, 1, "[{\"key\":\"level\",\"op\":\">=\",\"value\":\"10\"}]", lbs);
        near = last("onSuccess").getJSONArray("points");
        assertEquals(1, near.length());
        assertEquals("b", near.getJSONObject(0).getString("primaryKey"));
        // The filter JSON is cut off, so parsing it fails.
        agent.getNearPOIWithCoordinate("towns", 0, 20000, 0, 0, 10, "[{\"key\":\"level\",\"op\":\">=\"", lbs);
        last("onFailed");

        agent.getNearPOIWithCoordinate("towns", 0, 20000, 0, 0, 1, "[{\"key\":\"level\",\"op\":\"~\",\"value\":\"1\"}]", lbs);
        // Unlike the location-off failure, an unknown operator gives a non-empty message and shows
        // no dialog.
        assertFalse(last("onFailed").getString("msg").isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
