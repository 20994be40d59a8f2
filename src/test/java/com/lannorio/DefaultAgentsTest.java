/*
 * Robolectric tests for the program's fallback agents. The first test builds OasisPlayerActivity,
 * which the getInstance calls rely on to have created the agents. It then calls methods on each
 * agent, checks the neutral answers (empty strings, false, -1, a null id), and checks that each
 * listed agent reports isUseDefault. The second test finalizes a Rome agent subclass by hand,
 * fires a resume through ActivityManager, and checks that the subclass is not called.
 */
package com.lannorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannorio.abtest.ABTestAgent;
import com.lannorio.android.ActivityManager;
import com.lannorio.android.AttributionAgent;
import com.lannorio.apm.ApmAgent;
import com.lannorio.coolos.CoolOSAgent;
import com.lannorio.dylive.DyLiveAgent;
import com.lannorio.ks.KSAgent;
import com.lannorio.log.LogAgent;
import com.lannorio.momoyu.MomoyuAgent;
import com.lannorio.multiplechannel.MultiChannelAgent;
import com.lannorio.pk.PKAgent;
import com.lannorio.purchase.PurchaseAgent;
import com.lannorio.quality.QualityAgent;
import com.lannorio.realname.RealNameAgent;
import com.lannorio.rome.DefaultRomeAgent;
import com.lannorio.rome.RomeAgent;
import com.lannorio.rtc.NewRTCAgent;
import com.lannorio.thanos.ThanosAgent;
import com.lannorio.ug.UGAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DefaultAgentsTest {

    private static boolean logged(String tag, String msg) {
        // ShadowLog keeps android.util.Log output during the test; this matches a whole message
        // exactly, not a substring.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    @Test
    public void defaultAgentsAnswerAsTheirDefaultsSay() {
        // setup drives the activity through create, start and resume.
        Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        LogAgent.getInstance().Log(3, "hello");
        // DefaultLogAgent formats type 3 and "hello" as "[3] hello" under the LogAgent tag, which
        // only appears while Logger is enabled.
        assertTrue(logged("LogAgent", "[3] hello"));

        // The default passed in is ignored; the answer is an empty string.
        assertEquals("", ABTestAgent.getInstance().getExperimentValue("e", "s", "p", "fallback"));
        String[] oaid = {"unset"};
        // The callback must run and pass null, since the marker changes from "unset" to null.
        CoolOSAgent.getInstance().getOAID(id -> oaid[0] = id);
        assertNull(oaid[0]);
        assertFalse(DyLiveAgent.getInstance().isAvailable());
        assertEquals("", DyLiveAgent.getInstance().currentBroadcastingRoomInfo());
        assertEquals("", KSAgent.getInstance().getChannel());
        assertFalse(MultiChannelAgent.getInstance().isAvailable("pay"));
        // Calls without a return value need only finish without throwing.
        PKAgent.getInstance().pay("order");
        assertEquals("", PurchaseAgent.getInstance().getRiskControlInfo());
        assertEquals(-1, RealNameAgent.getInstance().getAgeType());
        assertFalse(RealNameAgent.getInstance().isVerify());
        RomeAgent.getInstance().activeReport("token");
        assertEquals(-1, NewRTCAgent.getInstance().joinRoom("room"));
        assertEquals("", NewRTCAgent.getInstance().getVersion());
        ThanosAgent.getInstance().restartApp();
        assertTrue(UGAgent.getSchemes().isEmpty());
        assertFalse(UGAgent.getClearClipboard());
        // A null callback is accepted, and the answer is an empty string.
        assertEquals("", MomoyuAgent.getInstance().pay("token", null));
        assertFalse(QualityAgent.getInstance().checkIfVmOptAutoOpen());
        assertNotNull(ApmAgent.getInstance());
        assertEquals("", AttributionAgent.getInstance().getHumeChannel());
        assertEquals("", AttributionAgent.getInstance().getOpenExtraInfo());

        // Gathered in one array so a single loop asserts all twelve flags.
        boolean[] defaults = {ABTestAgent.getInstance().isUseDefault(), CoolOSAgent.getInstance().isUseDefault(),
                DyLiveAgent.getInstance().isUseDefault(), KSAgent.getInstance().isUseDefault(),
                MultiChannelAgent.getInstance().isUseDefault(), PKAgent.getInstance().isUseDefault(),
                RomeAgent.getInstance().isUseDefault(), NewRTCAgent.getInstance().isUseDefault(),
                ThanosAgent.getInstance().isUseDefault(), UGAgent.getInstance().isUseDefault(),
                MomoyuAgent.getInstance().isUseDefault(), AttributionAgent.getInstance().isUseDefault()};
        for (boolean usesDefault : defaults) {
            assertTrue(usesDefault);
        }
    }

    @Test
    public void aFinalizedRomeAgentHearsNoMoreActivityEvents() {
        int[] resumes = {0};
        // The subclass counts onResume calls, so the test can see whether ActivityManager still
        // reaches it.
        RomeAgent rome = new DefaultRomeAgent() {
            @Override
            public void onResume() {
                resumes[0]++;
            }
        };
        // Called directly, so the listener removal happens at a known point instead of whenever
        // the collector runs.
        rome.finalize();
        ActivityManager.onResume();
        // Zero means the static resume dispatch no longer reached this agent.
        assertEquals(0, resumes[0]);
    }
}
