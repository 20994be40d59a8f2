/*
 * Checks that the game network agent initialises the GNA client with the application and the app
 * ID from its JSON, and that requests, acceleration and diagnosis all answer as unavailable. A
 * request made by createRequest reports through its own callback, while the MNA and MPA calls
 * report through an INetListener. Both overloads of onFinish add to the same list, heard, so the
 * list order shows the order in which the agent answered after idle().
 */
package com.lannorio.rocketi18n;

import static com.lannorio.rocketi18n.Heard.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.bytedance.ttgame.module.gna.api.GnaClient;
import com.bytedance.ttgame.module.gna.api.GnaClientAdapter;
import com.bytedance.ttgame.module.gna.api.IGnaClient;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.udp.GameNetExpAgent;
import com.lannorio.udp.INetListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NGameNetExpAgentTest {
    private final List<String> heard = new ArrayList<>();
    private final INetListener listener = new INetListener() {
        @Override public void onFinish(boolean success, String message) { heard.add(success + " " + message); }
        @Override public void onFinish(boolean success, String netId, String message) { heard.add(success + " " + netId + " " + message); }
    };

    @Test
    public void gnaGetsTheApplicationAndAccelerationAndDiagnosisAreNotAvailable() throws Exception {
        GameNetExpAgent agent = GameNetExpAgent.getInstance();
        agent.tryInitGna("{\"appId\":\"42\"}");
        // Reaches the adapter through Rocket's component lookup to see what tryInitGna passed in.
        GnaClientAdapter adapter = ((GnaClient) Rocket.getInstance().getComponent(IGnaClient.class)).adapter;
        assertSame(RuntimeEnvironment.getApplication(), adapter.getContext());
        assertEquals("42", adapter.getAppId());

        String request = agent.createRequest(1, "127.0.0.1", 0, 64, heard::add);
        agent.requestSetUserExtraInfo(request, "user");
        agent.requestStart(request);
        idle();
        // The request's only result is a JSON with code -1 and an empty report; removing it leaves
        // only the listener calls in heard.
        JSONObject report = new JSONObject(heard.remove(0));
        assertEquals(-1, report.getInt("code"));
        assertEquals("{}", report.getJSONObject("report").toString());
        agent.monitorBegin("a", "b");
        agent.monitorEnd();
        agent.reportUserLog("log");

        assertFalse(agent.isMnaEnabled());
        agent.startMna("{\"targets\":[\"127.0.0.1\"]}", listener);
        agent.stopMna(listener);
        agent.initMpaService(listener);
        agent.setMpaAccAddressWithContext("[\"127.0.0.1\"]", "ctx", listener);
        agent.stopMpa("b1", listener);
        idle();
        String no = "false not available here";
        // The MPA address call's entry ends in "ctx", the context it was given; every other call
        // records the plain not-available answer.
        assertEquals(List.of(no, no, no, "false not available here ctx", no), heard);
    }
}
