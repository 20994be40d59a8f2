/*
 * Tests DeviceInfoAgent against Robolectric settings and build values. IDs, brand, model and SDK
 * must come back as set, eye protection is read from system settings, OAID callbacks are held
 * until privacy is allowed, and a HUAWEI schedule counts only inside its start–end window. Each
 * test first opens a player, and its content resolver is where the settings are written.
 */
package com.lannorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import com.lannorio.channel.ChannelAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoAgentTest {
    private OasisPlayerActivity player;
    private ContentResolver resolver;

    @Before
    public void startPlayer() {
        player = Player.open();
        resolver = player.getContentResolver();
    }

    @Test
    public void answersTheDeviceIdsBrandModelAndEyeProtection() {
        DeviceInfoAgent agent = DeviceInfoAgent.getInstance();
        assertTrue(agent instanceof DeviceInfoAgentImpl);
        // The device ID is not written here; it is expected to equal whatever ChannelAgent
        // reports.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setModel("SM-X1");
        assertEquals("a1b2c3", agent.getAndroidID());
        assertEquals("samsung", agent.getDeviceBrand());
        assertEquals("SM-X1", agent.getDeviceModel());
        assertEquals(Build.VERSION.SDK_INT, agent.getAndroidSDKVersionCode());
        assertEquals(ChannelAgent.getInstance().getDeviceID(), agent.getDeviceID());

        assertFalse(agent.isEyeProtectionMode());
        // blue_light_filter set to 1 is on its own enough for the agent to report eye protection
        // as on.
        Settings.System.putInt(resolver, "blue_light_filter", 1);
        assertTrue(agent.isEyeProtectionMode());
        agent.navigatorToSetting();
        assertEquals("android.settings.NIGHT_DISPLAY_SETTINGS", shadowOf(player).getNextStartedActivity().getAction());
    }

    @Test
    public void oaidRequestsWaitForPrivacyConsent() {
        DeviceInfoAgent agent = DeviceInfoAgent.getInstance();
        List<String> answers = new ArrayList<>();
        // While privacy is not allowed, the callback is held and startRequest() answers nothing.
        DeviceInfoAgent.isAllowPrivacy = false;
        agent.getOAIDAsync((supported, oaid) -> answers.add(supported + ":" + oaid));
        agent.startRequest();
        assertTrue(answers.isEmpty());

        DeviceInfoAgent.isAllowPrivacy = true;
        // Once privacy is allowed, startRequest() answers the held callback, and a callback added
        // afterwards is answered at once. That gives two answers before the flag goes back to
        // false.
        agent.startRequest();
        agent.getOAIDAsync((supported, oaid) -> answers.add(supported + ":" + oaid));
        DeviceInfoAgent.isAllowPrivacy = false;
        // this device has no OAID service, so both are told so
        assertEquals(2, answers.size());
        assertTrue(answers.get(0).startsWith("false:"));
        // No callback is pending, so another startRequest() adds nothing; each callback is
        // answered exactly once.
        agent.startRequest();
        assertEquals(2, answers.size());
    }

    @Test
    public void huaweiScheduledModeIsOnOnlyInsideItsWindow() {
        ShadowBuild.setBrand("HUAWEI");
        Settings.System.putInt(resolver, "eyes_protection_mode", 3);
        Calendar cal = Calendar.getInstance();
        // Minutes since midnight, 0–1439, and 720 is noon. The noon split picks window shapes that
        // keep every value inside the day: before noon now+600 is at most 1319, and after noon
        // now-600 is at least 120.
        int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        boolean morning = now < 720;
        // a daytime window that does not hold now, one that does, and one over midnight that does;
        // those that hold now also hold the next minute, should the clock turn during the test
        assertFalse(scheduled(morning ? now + 30 : now - 60, morning ? now + 60 : now - 30));
        // Worked through at 09:00 (now 540), the windows are 570–600, 540–600 and 1140–541. At
        // 15:00 (now 900) they are 840–870, 840–901 and 900–300.
        assertTrue(scheduled(morning ? now : now - 60, morning ? now + 60 : now + 1));
        assertTrue(scheduled(morning ? now + 600 : now, morning ? now + 1 : now - 600));
    }

    /**
     * Relies on the brand and eyes_protection_mode set by the caller; only the two window ends
     * change between calls.
     */
    private boolean scheduled(int start, int end) {
        Settings.System.putInt(resolver, "eye_comfort_starttime", start);
        Settings.System.putInt(resolver, "eye_comfort_endtime", end);
        return DeviceInfoAgent.getInstance().isEyeProtectionMode();
    }
}
