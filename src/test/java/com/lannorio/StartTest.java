/*
 * Checks the same start-up that Start prints. The application must be OasisApplication and the
 * set-up player must be ActivityManager's current activity. No agent from Start.agents() may be
 * null, and for five facades the runtime class name must equal the class name held in a string
 * resource.
 */
package com.lannorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.lannorio.android.ActivityManager;
import com.lannorio.android.OasisApplication;
import com.lannorio.android.R;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startCreatesEveryAgentAsItsResourceNamesAndResumesThePlayer() throws Exception {
        OasisPlayerActivity player = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(OasisApplication.class, app.getClass());
        assertSame(player, ActivityManager.getActivity());

        // Built after setup(), in the same order Start uses.
        Map<String, Object> agents = Start.agents();
        for (Object agent : agents.values()) {
            assertNotNull(agent);
        }
        // The expected fully qualified names come from resources, so changing either the resource
        // or the wiring on its own makes the test fail.
        assertEquals(app.getString(R.string.device_info_agent_class), agents.get("DeviceInfoAgent").getClass().getName());
        assertEquals(app.getString(R.string.oasis_updater_class), agents.get("OasisUpdater").getClass().getName());
        assertEquals(app.getString(R.string.webview_agent_class), agents.get("WebViewAgent").getClass().getName());
        assertEquals(app.getString(R.string.oasis_floating_window), agents.get("FloatingWindowAgent").getClass().getName());
        assertEquals(app.getString(R.string.channel_agent_class), agents.get("ChannelAgent").getClass().getName());
    }
}
