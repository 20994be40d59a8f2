/*
 * Checks that the RN agent's pages and lookups answer as not available once the activity is set
 * up. Game config and face verification each report Heard.NA, the notify query calls onFailed, and
 * showing or closing a window reports false. Opening a market URL returns false, the opened-window
 * list is an empty JSON array, and the debug flag reads back as it was set.
 */
package com.lannorio.rocketi18n;

import static com.lannorio.rocketi18n.Heard.NA;
import static com.lannorio.rocketi18n.Heard.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannorio.rn.OpenFaceVerifyListener;
import com.lannorio.rn.OpenMarketUrlListener;
import com.lannorio.rn.QueryNotifyListener;
import com.lannorio.rn.RNAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NRNAgentTest {
    private final List<String> heard = new ArrayList<>();

    @Test
    public void pagesAndLookupsAreNotAvailableAndTheDebugFlagIsKept() {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        RNAgent agent = RNAgent.getInstance();
        // Every listener here adds to the one heard list, so the single assertion below checks
        // each answer and its order.
        agent.updateGameConfig("{\"role_id\":\"r1\",\"server_id\":\"s1\"}", heard::add);
        agent.openFaceVerify("https://example.com/verify", new OpenFaceVerifyListener() {
            @Override public void onNetworkError(String msg) { heard.add(msg); }
            @Override public void onGetMarketList(String listjson) { heard.add(listjson); }
        });
        agent.queryActivityNotifyByType("event", new QueryNotifyListener() {
            @Override public void onFailed() { heard.add("onFailed"); }
            @Override public void onSuccess(String json) { heard.add(json); }
        });
        agent.showWindow("w1", success -> heard.add("show " + success));
        agent.closeWindow("w1", success -> heard.add("close " + success));
        idle();
        // The answers must come in the same order as the calls, and all of them must be in by the
        // time idle() returns.
        assertEquals(List.of(NA, NA, "onFailed", "show false", "close false"), heard);

        assertFalse(agent.openMarketUrl("{\"url\":\"https://example.com/m\",\"inGameId\":\"g\"}", new OpenMarketUrlListener() {
            @Override public void onClose(String result) { heard.add(result); }
            @Override public void onWindowCreated(String result) { heard.add(result); }
        }));
        // No window is listed as open, not even "w1", which the test tried to show.
        assertEquals("[]", agent.getOpenedWindowList());
        agent.setRNDebug(true);
        assertTrue(agent.getRNDebug());
    }
}
