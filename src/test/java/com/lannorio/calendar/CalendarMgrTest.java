/*
 * Runs CalendarMgr against a RowsProvider registered under the calendar authority. The provider
 * records inserted values, insert targets and deleted URIs. The insert finds the calendar id from
 * the provider's rows, writes an event and then a reminder, and reports "ok:id" through a
 * callback. A delete removes events/<id>. Without permissions, both calls first request them
 * through the player and report only after the answer.
 */
package com.lannorio.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CalendarContract;

import com.lannorio.RowsProvider;
import com.lannorio.unity.OasisPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarMgrTest {
    /**
     * Write is first and read second; answerPermissionRequest checks index 0 and sends one result
     * for each.
     */
    private static final String[] CALENDAR = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
    private OasisPlayerActivity player;
    private RowsProvider calendars;
    /**
     * Callback results from every call in a test, in order.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void startPlayer() {
        // Each test gets a new player and provider; the provider lists one calendar, with id 7.
        player = Robolectric.buildActivity(OasisPlayerActivity.class).setup().get();
        calendars = Robolectric.setupContentProvider(RowsProvider.class, "com.android.calendar");
        calendars.rows(new String[]{CalendarContract.Calendars._ID}, new Object[]{7});
    }

    private void answerPermissionRequest(int grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        assertEquals(CALENDAR[0], request.requestedPermissions[0]);
        player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant, grant});
        // Work resumed after the permission answer runs through the main looper, so 500 ms of it
        // is idled before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void insertsAnEventWithAReminderIntoTheCalendarFoundAndDeletesIt() {
        shadowOf(player.getApplication()).grantPermissions(CALENDAR);
        // A length of 0 still gives an end 30 minutes on: 1_700_000_000_000 + 1_800_000 =
        // 1_700_001_800_000. The callback's id 1 is the id the reminder row points at.
        CalendarMgr.getInstance().insertCalendarEvent("Raid", "Boss at noon", 1_700_000_000_000L, 0, (ok, id) -> results.add(ok + ":" + id));
        assertEquals("[true:1]", results.toString());
        ContentValues event = calendars.inserted.get(0);
        assertEquals(7, (int) event.getAsInteger(CalendarContract.Events.CALENDAR_ID));
        assertEquals(1_700_001_800_000L, (long) event.getAsLong(CalendarContract.Events.DTEND));
        assertEquals(player.getString(com.lannorio.android.R.string.app_name), event.getAsString(CalendarContract.Events.EVENT_LOCATION));
        ContentValues reminder = calendars.inserted.get(1);
        assertEquals(1, (long) reminder.getAsLong(CalendarContract.Reminders.EVENT_ID));
        // The reminder is set one minute before the event.
        assertEquals(1, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));

        CalendarMgr.getInstance().deleteCalendarEvent("1", (ok, id) -> results.add(ok + ":" + id));
        assertEquals("[true:1, true:1]", results.toString());
        // The delete targets the event URI built from the id string.
        assertEquals("content://com.android.calendar/events/1", calendars.deleted.get(0).toString());
    }

    @Test
    public void asksForCalendarPermissionsBeforeInsertingOrDeleting() {
        // No permissions are granted here, so the insert asks for both and reports only once
        // answered.
        CalendarMgr.getInstance().insertCalendarEvent("Raid", "Boss at noon", 0, 0, (ok, id) -> results.add(ok + ":" + id));
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
        assertEquals("[true:1]", results.toString());

        CalendarMgr.getInstance().deleteCalendarEvent("1", (ok, id) -> results.add(ok + ":" + id));
        // Denied: the callback gets false with id -1 and the provider sees no delete.
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        assertEquals("[true:1, false:-1]", results.toString());
        assertEquals(0, calendars.deleted.size());
    }

    @Test
    public void withoutAnyCalendarTheInsertFails() {
        shadowOf(player.getApplication()).grantPermissions(CALENDAR);
        // Column names with no row make an empty cursor, so no calendar is found.
        calendars.rows(new String[]{CalendarContract.Calendars._ID});
        CalendarMgr.getInstance().insertCalendarEvent("Raid", "Boss at noon", 0, 0, (ok, id) -> results.add(ok + ":" + id));
        assertEquals("[false:-1]", results.toString());
        // With no calendar, an insert into the calendars table is still attempted; its URI is
        // compared without the query part.
        assertEquals("content://com.android.calendar/calendars", calendars.insertedInto.get(0).buildUpon().clearQuery().toString());
    }
}
