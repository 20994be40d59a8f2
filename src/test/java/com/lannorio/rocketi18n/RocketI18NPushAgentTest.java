/*
 * Tests the push agent's local notifications against Robolectric's shadowed AlarmManager and
 * NotificationManager. Scheduling calls answer through listener, which appends "flag json" to
 * results. Each scheduled notification is found again by alarm(), which matches the
 * scheme-specific part of the saved intent's data URI against the identifier given in the options
 * JSON. Sending an alarm's PendingIntent posts a notification tagged with that identifier and id
 * 0. Sending the notification's content intent delivers openUrl and ext to the push callback. The
 * tests cover delays, fixed and repeating times, removal, the permission request and bad JSON.
 */
package com.lannorio.rocketi18n;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lannorio.push.LocalPushListener;
import com.lannorio.push.PushAgent;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RocketI18NPushAgentTest {
    /**
     * 86,400,000 ms; the weekly interval below is 7 × DAY.
     */
    private static final long DAY = AlarmManager.INTERVAL_DAY;
    private final List<String> results = new ArrayList<>();
    private final LocalPushListener listener = (success, json) -> results.add(success + " " + json);
    private OasisPlayerActivity activity;
    private PushAgent push;

    @Before
    public void start() {
        // The activity is kept so the permission test can read which permission it requested.
        activity = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        push = PushAgent.getInstance();
    }

    private static AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The alarm of the notification with that identifier. */
    private static ScheduledAlarm alarm(String identifier) {
        // findFirst().get() throws if no alarm carries that identifier, which fails the calling
        // test.
        return shadowOf(alarms()).getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getData().getSchemeSpecificPart().equals(identifier)).findFirst().get();
    }

    @Test
    public void aLocalNotificationPostsWhenItsAlarmFiresAndOpeningItTellsThePushCallback() throws Exception {
        List<String> pushes = new ArrayList<>();
        push.setPushCallback(pushes::add);
        // Reading the clock before and after the call brackets the instant the agent read it, so
        // the 60-second delay can be checked as a range from before + 60,000 ms to after + 60,000
        // ms.
        long before = System.currentTimeMillis();
        push.localNotifyAfter("Energy", "Full again", 60, "{\"identifier\":\"energy\",\"openUrl\":\"immortal://camp\",\"ext\":\"e1\"}", listener);
        ShadowLooper.idleMainLooper();
        long after = System.currentTimeMillis();
        // The answer echoes only the identifier; the title, content, openUrl and ext are not
        // repeated.
        assertEquals("[true {\"identifier\":\"energy\"}]", results.toString());
        ScheduledAlarm alarm = alarm("energy");
        assertTrue(alarm.getTriggerAtMs() >= before + 60_000 && alarm.getTriggerAtMs() <= after + 60_000);
        // An interval of 0 means the alarm does not repeat.
        assertEquals(0, alarm.getIntervalMs());

        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        // The notification is posted with the identifier as its tag and 0 as its id.
        Notification posted = shadowOf(notifications()).getNotification("energy", 0);
        assertEquals("Energy", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Full again", posted.extras.getString(Notification.EXTRA_TEXT));
        posted.contentIntent.send();
        ShadowLooper.idleMainLooper();
        // Only openUrl and ext reach the push callback; the identifier is left out.
        assertEquals(new JSONObject("{\"openUrl\":\"immortal://camp\",\"ext\":\"e1\"}").toString(), new JSONObject(pushes.get(0)).toString());

        push.removeLocalNotification("energy");
        // Removing by identifier cancels the alarm and also clears the already posted
        // notification.
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
        assertNull(shadowOf(notifications()).getNotification("energy", 0));
    }

    @Test
    public void notificationsAtATimeAndRepeatingKeepTheirTimesUntilAllAreRemoved() throws Exception {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 2);
        // MONTH is passed as the zero-based Calendar value, exactly as Calendar reports it, and
        // the time asked for is 08:30 two days ahead.
        push.localNotifyAt("t", "c", "{\"YEAR\":" + at.get(Calendar.YEAR) + ",\"MONTH\":" + at.get(Calendar.MONTH)
                + ",\"DAY_OF_MONTH\":" + at.get(Calendar.DAY_OF_MONTH) + ",\"HOUR_OF_DAY\":8,\"MINUTE\":30}", "{\"identifier\":\"at\"}", listener);
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(alarm("at").getTriggerAtMs());
        assertEquals(at.get(Calendar.DAY_OF_MONTH), when.get(Calendar.DAY_OF_MONTH));
        assertEquals(8, when.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, when.get(Calendar.MINUTE));

        push.repeatLocalNotify("t", "c", 3600, "{\"identifier\":\"hourly\"}", listener);
        // 3600 is in seconds: 3600 × 1000 = 3,600,000 ms between repeats.
        assertEquals(3_600_000, alarm("hourly").getIntervalMs());
        long now = System.currentTimeMillis();
        push.repeatDayLocalNotify("t", "c", "{\"HOUR_OF_DAY\":0,\"MINUTE\":0}", "{\"identifier\":\"daily\"}", listener);
        ScheduledAlarm daily = alarm("daily");
        assertEquals(DAY, daily.getIntervalMs());
        // A daily time of 00:00 is armed for the next midnight, which is always later than now and
        // at most one day away.
        assertTrue(daily.getTriggerAtMs() > now && daily.getTriggerAtMs() <= now + DAY);
        push.repeatWeekLocalNotify("t", "c", "{\"DAY_OF_WEEK\":2}", "{\"identifier\":\"weekly\"}", listener);
        assertEquals(7 * DAY, alarm("weekly").getIntervalMs());
        when.setTimeInMillis(alarm("weekly").getTriggerAtMs());
        // DAY_OF_WEEK 2 is Calendar.MONDAY, so the weekly alarm lands on a Monday.
        assertEquals(Calendar.MONDAY, when.get(Calendar.DAY_OF_WEEK));

        // the 31st falls on each month's last day where the month is shorter, and firing arms the next month
        push.repeatMonthLocalNotify(31, "Gift", "Monthly", "{\"HOUR_OF_DAY\":12}", "{\"identifier\":\"monthly\"}", listener);
        ScheduledAlarm monthly = alarm("monthly");
        when.setTimeInMillis(monthly.getTriggerAtMs());
        assertEquals(when.getActualMaximum(Calendar.DAY_OF_MONTH), when.get(Calendar.DAY_OF_MONTH));
        // The month is recorded so that firing can be shown to move the alarm to the following
        // month.
        int month = when.get(Calendar.MONTH);
        monthly.operation.send();
        ShadowLooper.idleMainLooper();
        when.setTimeInMillis(alarm("monthly").getTriggerAtMs());
        // Firing re-arms the alarm one month on; the % 12 wraps December (11) to January (0).
        assertEquals((month + 1) % 12, when.get(Calendar.MONTH));
        assertEquals(when.getActualMaximum(Calendar.DAY_OF_MONTH), when.get(Calendar.DAY_OF_MONTH));
        // The hour from the time JSON carries over to every re-armed month.
        assertEquals(12, when.get(Calendar.HOUR_OF_DAY));
        assertEquals("Gift", shadowOf(notifications()).getNotification("monthly", 0).extras.getString(Notification.EXTRA_TITLE));

        ShadowLooper.idleMainLooper();
        // Each of the five scheduling calls answered once.
        assertEquals(5, results.size());
        push.removeAllLocalNotification();
        // Removing all notifications clears every alarm and every posted notification.
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void turnedOffNotificationsAskForThePermission() {
        ShadowActivity shadow = shadowOf(activity);
        push.tryEnableNotification(true);
        // With notifications enabled, no permission is requested.
        assertNull(shadow.getLastRequestedPermission());
        shadowOf(notifications()).setNotificationsEnabled(false);
        push.tryEnableNotification(true);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, shadow.getLastRequestedPermission().requestedPermissions);
        // The exact request code is part of what is asserted.
        assertEquals(1437204481, shadow.getLastRequestedPermission().requestCode);
        assertTrue(push.requestNotifyPermission());
    }

    @Test
    public void badJsonFailsWithCode999() throws Exception {
        push.localNotifyAfter("t", "c", 60, "not json", listener);
        // Options that are not JSON fail with code 999 and an empty msg, and nothing is scheduled.
        assertEquals("[false {\"code\":999,\"msg\":\"\"}]", results.toString());
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
    }
}
