// Stand-in for the vendor SDK's push service: local notifications for real with AlarmManager and NotificationManager; remote pushes need the vendor server.
package com.bytedance.ttgame.module.push.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delays and intervals are in seconds. Each notification is an alarm for LocalPushReceiver, keyed by
 * its identifier (a new UUID when none is given); the receiver posts it, and opening it tells the push
 * callbacks the PushInfo it was scheduled with.
 */
public class PushService implements IPushService {
    static final String TITLE = "title", CONTENT = "content", AT = "at", MONTH_DAY = "month_day", OPEN_URL = "open_url", EXT = "ext";
    private static final String KEPT = "local_pushes";
    private static final long DAY = AlarmManager.INTERVAL_DAY;
    private final List<IPushCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public boolean areNotificationEnabled() {
        return NotificationManagerCompat.from(context()).areNotificationsEnabled();
    }

    @Override
    public void addPushCallback(IPushCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void addLocalNotification(String title, String content, long delay, String identifier, PushInfo info, ILocalPushCallback callback) {
        schedule(title, content, System.currentTimeMillis() + delay * 1000, 0, 0, identifier, info, callback);
    }

    @Override
    public void addLocalNotification(String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback) {
        schedule(title, content, time.getTimeInMillis(), 0, 0, identifier, info, callback);
    }

    @Override
    public void addRepeatLocalNotification(String title, String content, long interval, String identifier, PushInfo info, ILocalPushCallback callback) {
        schedule(title, content, System.currentTimeMillis() + interval * 1000, interval * 1000, 0, identifier, info, callback);
    }

    @Override
    public void addRepeatDayLocalNotification(String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback) {
        schedule(title, content, next(time, DAY), DAY, 0, identifier, info, callback);
    }

    @Override
    public void addRepeatWeekLocalNotification(String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback) {
        schedule(title, content, next(time, 7 * DAY), 7 * DAY, 0, identifier, info, callback);
    }

    /** AlarmManager has no monthly repeat: the receiver arms the next month each time it fires. */
    @Override
    public void addRepeatMonthLocalNotification(int day, String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback) {
        schedule(title, content, monthly(time, day, System.currentTimeMillis()), 0, day, identifier, info, callback);
    }

    @Override
    public void removeLocalNotification(String identifier) {
        Context context = context();
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, alarmIntent(context, identifier), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (alarm != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm);
            alarm.cancel();
        }
        NotificationManagerCompat.from(context).cancel(identifier, 0);
        Set<String> kept = kept();
        kept.remove(identifier);
        Rocket.prefs(context).edit().putStringSet(KEPT, kept).apply();
    }

    @Override
    public void removeAllLocalNotification() {
        for (String identifier : kept()) {
            removeLocalNotification(identifier);
        }
    }

    /** Tells the push callbacks about the notification the user opened. */
    void opened(PushInfo info) {
        for (IPushCallback callback : callbacks) {
            callback.onReceivedPush(info);
        }
    }

    static Intent alarmIntent(Context context, String identifier) {
        return new Intent(context, LocalPushReceiver.class).setData(Uri.fromParts("localpush", identifier, null));
    }

    /** Arms the alarm at the given time, repeating every so many milliseconds when that is above 0. */
    static void arm(Context context, Intent alarm, long at, long every) {
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, alarm.putExtra(AT, at), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (every > 0) {
            alarms.setRepeating(AlarmManager.RTC_WAKEUP, at, every, operation);
        } else {
            alarms.set(AlarmManager.RTC_WAKEUP, at, operation);
        }
    }

    /** The first time after the given one on that day of a month (the month's last day when it is shorter), at the time of day given. */
    static long monthly(Calendar time, int day, long after) {
        Calendar at = (Calendar) time.clone();
        while (true) {
            at.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(day, at.getActualMaximum(Calendar.DAY_OF_MONTH))));
            if (at.getTimeInMillis() > after) {
                return at.getTimeInMillis();
            }
            at.set(Calendar.DAY_OF_MONTH, 1);
            at.add(Calendar.MONTH, 1);
        }
    }

    private void schedule(String title, String content, long at, long every, int monthDay, String identifier, PushInfo info, ILocalPushCallback callback) {
        Context context = context();
        String id = identifier != null ? identifier : UUID.randomUUID().toString();
        Intent alarm = alarmIntent(context, id).putExtra(TITLE, title).putExtra(CONTENT, content).putExtra(MONTH_DAY, monthDay);
        if (info != null) {
            alarm.putExtra(OPEN_URL, info.openUrl).putExtra(EXT, info.ext);
        }
        arm(context, alarm, at, every);
        Set<String> kept = kept();
        kept.add(id);
        Rocket.prefs(context).edit().putStringSet(KEPT, kept).apply();
        Rocket.post(() -> callback.onSuccess(id));
    }

    /** The first of the given time and its repeats that is still to come. */
    private static long next(Calendar time, long every) {
        long at = time.getTimeInMillis();
        while (at <= System.currentTimeMillis()) {
            at += every;
        }
        return at;
    }

    private static Set<String> kept() {
        return new HashSet<>(Rocket.prefs(context()).getStringSet(KEPT, Collections.emptySet()));
    }

    private static Context context() {
        return Rocket.getInstance().getContext();
    }
}
