/*
 * Tests the server-list agent by pinging real loopback sockets, then shows that the role and
 * server lists fail as not available. Each ping answer goes through ping, which records "success
 * finish result", where finish is true only on a batch's final answer. Pings answer
 * asynchronously, so awaitPings keeps calling idle() until enough answers arrive. A closed port
 * and malformed JSON both fail with finish set.
 */
package com.lannorio.rocketi18n;

import static com.lannorio.rocketi18n.Heard.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannorio.gameserverlist.IPingServerListener;
import com.lannorio.gameserverlist.ServerListAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NServerListAgentTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * The order in the recorded text is success, finish, result, which differs from the order of
     * the parameters.
     */
    private final IPingServerListener ping = (success, result, finish) -> heard.add(success + " " + finish + " " + result);
    private ServerListAgent agent;

    @Before
    public void start() {
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        agent = ServerListAgent.getInstance();
    }

    /** Waits, at most 5 s, for the pings to answer on the main looper. */
    private void awaitPings(int count) throws InterruptedException {
        // At most 250 rounds of 20 ms, that is 5 s, and the loop stops as soon as count answers
        // are in.
        for (int i = 0; i < 250 && heard.size() < count; i++) {
            Thread.sleep(20);
            idle();
        }
        // The message lists every answer heard, so a timeout shows what did arrive.
        assertEquals(heard.toString(), count, heard.size());
    }

    private static String server(ServerSocket socket) {
        return "{\"host\":\"127.0.0.1\",\"port\":" + socket.getLocalPort() + "}";
    }

    @Test
    public void pingsEachServerAndTheListsAreNotAvailable() throws Exception {
        // Port 0 lets the system choose a free loopback port. try-with-resources keeps both
        // sockets open until both answers are in.
        try (ServerSocket first = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             ServerSocket second = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            agent.pingServerList("[" + server(first) + "," + server(second) + "]", ping, 2);
            awaitPings(2);
        }
        // The first answer succeeds and is not the last one, so finish is false.
        assertTrue(heard.get(0), heard.get(0).startsWith("true false {"));
        JSONObject last = new JSONObject(heard.get(1).substring("true true ".length()));
        // The final answer has finish set and a ping time that is not negative.
        assertTrue(last.getLong("ping") >= 0);

        agent.getRoleList((success, json) -> heard.add(success + " " + json), 2);
        agent.getServerList("{}", (success, json) -> heard.add(success + " " + json), 2);
        agent.getServerAndRoleList("{}", (success, json) -> heard.add(success + " " + json), 2);
        idle();
        // All three list calls fail with error_code -1 and the same message, in call order.
        String notAvailable = "false {\"error_code\":-1,\"error_msg\":\"not available here\"}";
        assertEquals(List.of(notAvailable, notAvailable, notAvailable), heard.subList(2, 5));
    }

    @Test
    public void aClosedPortOrBadJsonFailsAndFinishes() throws Exception {
        String closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The port is taken and then released, so nothing is listening on it when it is
            // pinged.
            closed = server(socket);
        }
        // A bare object, not wrapped in an array, is still pinged and answered once.
        agent.pingServerList(closed, ping, 2);
        awaitPings(1);
        // A refused connection fails with error_code -6 and finish set.
        assertEquals(-6, new JSONObject(heard.get(0).substring("false true ".length())).getInt("error_code"));

        agent.pingServerList("[", ping, 2);
        // Unparseable JSON is answered before the call returns, with no waiting or idle() needed.
        assertEquals("false true {\"error_code\":-1,\"error_msg\":\"parse json params error!\"}", heard.get(1));
    }
}
