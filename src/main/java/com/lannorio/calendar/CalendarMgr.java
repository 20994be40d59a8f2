/*
 * Adds events with a one-minute alert reminder to the device calendar through the Android calendar
 * content provider, and deletes them again. Callers first register a context with createInstance,
 * because the insert and delete paths read that static context. insertCalendarEvent and
 * deleteCalendarEvent do the work at once when WRITE_CALENDAR is granted. Otherwise they request
 * calendar permissions and hand the work to a permission listener that runs it later. Inserting
 * first finds a calendar or creates a local one, then writes the event row and its reminder row.
 * When a listener is given, outcomes go to the CalendarListener with the event id as text.
 */
package com.lannorio.calendar;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import com.lannorio.Logger.Logger;
import com.lannorio.android.MultiplePermissionMgr;
import com.lannorio.android.PermissionMgr;
import com.lannorio.android.R;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarMgr{

    private static String logTag = "CalendarMgr";
    private static CalendarMgr instance = null;
    /**
     * Shared by every instance and set only by createInstance; the insert and delete paths and
     * InsertRetryTask read it, so it stays null until createInstance runs.
     */
    static Context context;
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";
    /**
     * Name, account and display name of the calendar this class creates when the provider lists
     * none; the account name and type are also sent as query parameters on that insert.
     */
    private static String calendarName = "oasis";
    private static String accountName = "oasis";
    private static String accountType = "com.lannorio.calendar";
    private static String displayName = "oasis";

    /**
     * Creates a visible, owner-access calendar in the device's default time zone and returns its
     * row id, or -1 when the provider returns no URI. The insert is sent as a sync adapter for
     * this account, which the calendar provider requires for writes to the calendars table.
     */
    private long insertCalendarAccount(Context context) {
        long calId = -1;
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        calId = result == null?-1:ContentUris.parseId(result);
        return calId;
    }

    /**
     * Inserts one event and its reminder, then calls the listener with success and the event id.
     * Failures report -1, or "0" when the provider returned id 0. Provider calls run synchronously
     * on the calling thread.
     */
    final void insertCalendarCore(Context context, String title,
                            String description, long startTime, long endTime, CalendarListener listener) {
        Logger.i(logTag,"insertCalendarCore");
        long eventId = -1;
        // The calendar is looked up, or created, before the argument checks, so a calendar may be
        // created even when the call then fails validation.
        int calendarId = ensureCalendar(context);

        // An empty title or description, or no usable calendar, fails at once with id -1.
        if(context == null || title.isEmpty() || description.isEmpty() || calendarId < 0) {
            if(listener!=null) listener.onResult(false, String.valueOf(eventId));
            return;
        }

        // Zero means unset: the start becomes now, and the end becomes 30 minutes after the start.
        // For example, a start of 1,000,000 ms gives an end of 1,000,000 + 1,800,000 = 2,800,000
        // ms.
        if(startTime == 0) startTime = Calendar.getInstance().getTimeInMillis();
        if(endTime == 0) endTime = startTime + 1000*60*30;

        try {
            ContentValues eventValues = new ContentValues();
            eventValues.put(CalendarContract.Events.DTSTART, startTime);
            eventValues.put(CalendarContract.Events.DTEND, endTime);
            eventValues.put(CalendarContract.Events.TITLE, title);
            eventValues.put(CalendarContract.Events.DESCRIPTION, description);
            eventValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            // The location text comes from the appName string resource of the static context, not
            // from the context parameter.
            eventValues.put(CalendarContract.Events.EVENT_LOCATION, CalendarMgr.context.getString(R.string.appName));
            eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = Uri.parse(eventsUri);

            // A null URI here makes parseId throw, and the catch below turns that into failure.
            Uri uri = context.getContentResolver().insert(eventUri, eventValues);

            eventId = ContentUris.parseId(uri);
            Logger.i(logTag,"eventId:" + String.valueOf(eventId));
            // Id 0 counts as a failed insert; the listener then gets "0", because eventId is not
            // reset to -1 on this path.
            if(eventId == 0){
                if(listener!=null) listener.onResult(false, String.valueOf(eventId));
                return;
            }
            // 为事件添加提醒，失败时整体视为失败
            ContentValues reminderValues = new ContentValues();
            reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // The alert fires one minute before the event start.
            reminderValues.put(CalendarContract.Reminders.MINUTES, 1);
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri reminderUri = Uri.parse(remindersUri);
            Uri rUri = context.getContentResolver().insert(reminderUri, reminderValues);
            if(rUri == null || ContentUris.parseId(rUri) == 0) {
                eventId = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            eventId = -1;
        }

        // Any id other than -1 is success; the caller gets it as a string, which
        // deleteCalendarEventImp later parses back to a number.
        if(listener!=null) listener.onResult(eventId!=-1, String.valueOf(eventId));
    }

    /**
     * Returns an existing calendar id if the provider lists any; otherwise it creates this class's
     * calendar and queries again, returning -1 when creation fails. The re-query returns the first
     * listed calendar, which need not be the one just created.
     */
    private int ensureCalendar(Context context) {
        int id = queryCalendarId(context);
        if (id >= 0) {
            return id;
        }

        long calendarId = insertCalendarAccount(context);
        if (calendarId >= 0) {
            return queryCalendarId(context);
        }
        return -1;
    }

    /**
     * Reads _ID from the first row of the whole calendars table, with no filter on account or
     * name, so any calendar already on the device is used. Returns -1 for a null or empty cursor,
     * and closes the cursor on every return after it is obtained.
     */
    private int queryCalendarId(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(calendarsUri);
        Cursor cursor = contentResolver.query(uri, null, null, null, null);

        if (cursor == null) {
            return -1;
        }

        try {
            if (cursor.getCount() <= 0) {
                return -1;
            }
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Creates the singleton if needed and always replaces the shared context, so a later call
     * switches the context for all later work.
     */
    public static void createInstance(Context context){
        if(instance==null){
            instance = new CalendarMgr();
        }
        CalendarMgr.context = context;
    }

    /**
     * Creates the singleton without a context when createInstance has not run yet.
     */
    public static CalendarMgr getInstance(){
        if(instance==null){
            instance = new CalendarMgr();
        }
        return instance;
    }

    public boolean isUseDefault(){
        return false;
    }

    /**
     * With WRITE_CALENDAR granted, the delete runs now on the calling thread. Otherwise read and
     * write calendar permissions are requested, and DeletePermissionListener later runs the delete
     * or reports failure.
     */
    public void deleteCalendarEvent( String  eventId, CalendarListener listener){
        if (PermissionMgr.haveAuthorized(Manifest.permission.WRITE_CALENDAR)) {
            deleteCalendarEventImp(eventId, listener);
        }else{
            MultiplePermissionMgr.init();
            MultiplePermissionMgr.requestPermissionSync(new String []{Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR}, new DeletePermissionListener(this, eventId, listener));
        }
    }

    /**
     * Deletes the event with the given numeric id and reports the outcome with that same id
     * string.
     */
    public void deleteCalendarEventImp(String id, CalendarListener listener){
        Logger.i(logTag,"deleteCalendarCore,id:" + id);
        if(id == null) {
            if(listener!=null) listener.onResult(false, "null");
            return;
        }

        if(context == null) {
            if(listener!=null) listener.onResult(false, id);
            return;
        }

        boolean result = false;
        long eventId = -1;

        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(eventsUri);
        // All events are queried only to test whether the table has rows; the cursor is not read
        // otherwise.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);

        if (cursor == null) {
            if(listener!=null) listener.onResult(result, id);
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        try {
            eventId = Long.valueOf(id);
            // When the events table is empty, no delete is attempted and the result is still
            // success.
            if (cursor.getCount() > 0) {
                uri = ContentUris.withAppendedId(Uri.parse(eventsUri), eventId);
                // delete returns the number of removed rows, so 0 for an id with no event still
                // counts as success; only -1 fails.
                int rows = context.getContentResolver().delete(uri, null, null);
                if(rows == -1) {
                    if(listener!=null) listener.onResult(result, id);
                    return;
                }
            }
            result = true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if(listener!=null) listener.onResult(result, id);
    }

    /**
     * Uses the same permission gate as deleteCalendarEvent; InsertPermissionListener keeps every
     * argument until permission is granted.
     */
    public void insertCalendarEvent( String title,
                                    String description, long startTime, long endTime, CalendarListener listener){
        Logger.i(logTag,"insertCalendarEvent");
        if (PermissionMgr.haveAuthorized(Manifest.permission.WRITE_CALENDAR)) {
            insertCalendarCore(context,title,description,startTime,endTime, listener);
        }
        else{
            MultiplePermissionMgr.init();
            MultiplePermissionMgr.requestPermissionSync(new String []{Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR}, new InsertPermissionListener(this, title, description, startTime, endTime, listener));

        }
    }
}
