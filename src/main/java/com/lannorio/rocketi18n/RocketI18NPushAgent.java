/*
 * Connects the game's PushAgent interface to the IPushService component, which is taken from
 * Rocket on each call. onApplicationCreate registers a remote-push callback that starts
 * OasisPlayerActivity when the main activity is not yet created, then forwards the push as Gson
 * JSON to the PushListener stored by setPushCallback; while no listener is stored, pushes are only
 * logged. The scheduling methods parse a JSON options string for an identifier plus openUrl and
 * ext, and turn a JSON time description into a Calendar where the service needs one. Each passes a
 * LocalNotificationEvent that reports success or failure to the caller's LocalPushListener as a
 * JSON string.
 */
package com.lannorio.rocketi18n;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.push.api.ILocalPushCallback;
import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.gson.Gson;
import com.lannorio.Logger.Logger;
import com.lannorio.android.ActivityManager;
import com.lannorio.push.LocalPushListener;
import com.lannorio.push.PushAgent;
import com.lannorio.push.PushListener;
import com.lannorio.unity.OasisPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class RocketI18NPushAgent extends PushAgent {

    private static final String TAG = "RocketI18NPushAgent";

    /**
     * Written by setPushCallback and read by the callback registered in onApplicationCreate, so a
     * push that arrives before setPushCallback runs is not delivered later.
     */
    private PushListener pushListener = null;

    @Override
    public void tryEnableNotification(boolean isShowDialog) {
        Logger.i(TAG, "tryEnableNotification: isShowDialog: " + isShowDialog);
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        // Permission is requested only when notifications are off; when they are already on, the
        // method just logs.
        if (!pushService.areNotificationEnabled()) {
            Logger.i(TAG, "areNotificationEnabled: false");
            requestNotifyPermission();
        } else {
            Logger.i(TAG, "areNotificationEnabled: true");
        }
    }

    @Override
    public void setPushCallback(PushListener callback) {
        Logger.i("Oasis.Push", "RocketI18NPushAgent.setPushCallback");
        this.pushListener = callback;
    }

    @Override
    public void onApplicationCreate(final Application application) {
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        pushService.addPushCallback(new IPushCallback() {
            @Override
            public void onReceivedPush(PushInfo info) {
                // The whole PushInfo is serialized, and the same string is both logged and handed
                // to the listener.
                String pushJson = new Gson().toJson(info);
                Logger.d("RocketI18N", "onReceivedPush " + pushJson);

                // if the main activity is not started, start it now
                if (!ActivityManager.isMainActivityCreated()) {
                    Logger.d(TAG, "onReceivedPush main activity is not created");
                    Context context = application.getApplicationContext();
                    Intent intent = new Intent(context, OasisPlayerActivity.class);
                    // NEW_TASK is required when starting an activity from an application context
                    // rather than from an activity; CLEAR_TOP finishes any activities above an
                    // existing OasisPlayerActivity in the task, so it comes to the front.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

                // startActivity returns before the activity is created, so the listener is called
                // right away, not after the launched activity is up.
                if (pushListener != null) {
                    pushListener.onReceivedPush(pushJson);
                } else {
                    Logger.d("RocketI18N", "pushListener has not been assigned!");
                }
            }
        });
    }

    /**
     * time goes unchanged to the service's long overload. The json options give an identifier,
     * which is null when the key is absent, and the PushInfo built by getPushInfo, which parses
     * the same string a second time.
     */
    @Override
    public void localNotifyAfter(String title, String content, long time, String json, LocalPushListener listener) {
        Logger.d(TAG, "localNotifyAfter");
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        try {
            // If json is not valid JSON this throws before anything is scheduled, and the catch
            // reports failure to the listener with the payload {"code":999,"msg":""} from
            // getErrorJsonStr.
            JSONObject obj = new JSONObject(json);
            String identifier = obj.has("identifier") ? obj.getString("identifier") : null;
            PushInfo pushInfo = getPushInfo(json);
            pushService.addLocalNotification(title, content, time, identifier, pushInfo, new LocalNotificationEvent(listener));
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null)
                listener.onPushResult(false, this.getErrorJsonStr(999, ""));
        }
    }

    /**
     * time is a JSON object of Calendar field names, converted by getCalendar; for example
     * {"HOUR_OF_DAY":20,"MINUTE":30} gives today at 20:30, keeping the current seconds and
     * milliseconds.
     */
    @Override
    public void localNotifyAt(String title, String content, String time, String json, LocalPushListener listener) {
        Logger.d(TAG, "localNotifyAt:" + time);
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        try {
            JSONObject obj = new JSONObject(json);
            String identifier = obj.has("identifier") ? obj.getString("identifier") : null;
            PushInfo pushInfo = getPushInfo(json);
            // getCalendar never throws: a malformed time string yields the current moment, or the
            // fields set before the bad key, and the notification is still scheduled.
            Calendar calendar = getCalendar(time);
            pushService.addLocalNotification(title, content, calendar, identifier, pushInfo, new LocalNotificationEvent(listener));
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null)
                listener.onPushResult(false, this.getErrorJsonStr(999, ""));
        }
    }

    /**
     * time is passed unchanged as the repeat interval to addRepeatLocalNotification; the error
     * path matches localNotifyAfter.
     */
    @Override
    public void repeatLocalNotify(String title, String content, long time, String json, LocalPushListener listener) {
        Logger.d(TAG, "repeatLocalNotify,timeInterval=" + String.valueOf(time));
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        try {
            JSONObject obj = new JSONObject(json);
            String identifier = obj.has("identifier") ? obj.getString("identifier") : null;
            PushInfo pushInfo = getPushInfo(json);
            pushService.addRepeatLocalNotification(title, content, time, identifier, pushInfo, new LocalNotificationEvent(listener));
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null)
                listener.onPushResult(false, this.getErrorJsonStr(999, ""));
        }
    }

    @Override
    public void repeatDayLocalNotify(String title, String content, String time, String json, LocalPushListener listener) {
        Logger.d(TAG, "repeatDayLocalNotify:" + time);
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        try {
            JSONObject obj = new JSONObject(json);
            String identifier = obj.has("identifier") ? obj.getString("identifier") : null;
            PushInfo pushInfo = getPushInfo(json);
            Calendar calendar = getCalendar(time);
            pushService.addRepeatDayLocalNotification(title, content, calendar, identifier, pushInfo, new LocalNotificationEvent(listener));
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null)
                listener.onPushResult(false, this.getErrorJsonStr(999, ""));
        }
    }

    /**
     * Same flow as localNotifyAt, using the weekly-repeat call. A DAY_OF_WEEK key in time sets the
     * Calendar's weekday, which uses Calendar's numbering from 1 (Sunday) to 7 (Saturday).
     */
    @Override
    public void repeatWeekLocalNotify(String title, String content, String time, String json, LocalPushListener listener) {
        Logger.d(TAG, "repeatWeekLocalNotify:" + time);
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        try {
            JSONObject obj = new JSONObject(json);
            String identifier = obj.has("identifier") ? obj.getString("identifier") : null;
            PushInfo pushInfo = getPushInfo(json);
            Calendar calendar = getCalendar(time);
            pushService.addRepeatWeekLocalNotification(title, content, calendar, identifier, pushInfo, new LocalNotificationEvent(listener));
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null)
                listener.onPushResult(false, this.getErrorJsonStr(999, ""));
        }
    }

    /**
     * day is passed to the service separately from the Calendar built out of time, so a
     * DAY_OF_MONTH key in time and the day argument can disagree.
     */
    @Override
    public void repeatMonthLocalNotify(int day, String title, String content, String time, String json, LocalPushListener listener) {
        Logger.d(TAG, "repeatMonthLocalNotify:" + time);
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        try {
            JSONObject obj = new JSONObject(json);
            String identifier = obj.has("identifier") ? obj.getString("identifier") : null;
            PushInfo pushInfo = getPushInfo(json);
            Calendar calendar = getCalendar(time);
            pushService.addRepeatMonthLocalNotification(day, title, content, calendar, identifier, pushInfo, new LocalNotificationEvent(listener));
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null)
                listener.onPushResult(false, this.getErrorJsonStr(999, ""));
        }
    }

    /**
     * identifier is matched against the identifier key taken from a scheduling call's json
     * options.
     */
    @Override
    public void removeLocalNotification(String identifier) {
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        pushService.removeLocalNotification(identifier);
    }

    @Override
    public void removeAllLocalNotification() {
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);
        pushService.removeAllLocalNotification();
    }

    /**
     * Starts from Calendar.getInstance(), the current time in the default time zone, and
     * overwrites only the fields whose keys are present, in the order listed. Values use
     * Calendar's own numbering, so MONTH 0 is January and HOUR is the 12-hour field paired with
     * the current AM_PM. Milliseconds are never reset. Conflicting fields such as DAY_OF_MONTH and
     * DAY_OF_WEEK are resolved by Calendar when the time is next computed, favouring those set
     * most recently.
     */
    private Calendar getCalendar(String json) {
        Calendar calendar = Calendar.getInstance();
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has("YEAR")) {
                calendar.set(Calendar.YEAR, obj.getInt("YEAR"));
            }
            if (obj.has("MONTH")) {
                calendar.set(Calendar.MONTH, obj.getInt("MONTH"));
            }
            if (obj.has("WEEK_OF_YEAR")) {
                calendar.set(Calendar.WEEK_OF_YEAR, obj.getInt("WEEK_OF_YEAR"));
            }
            if (obj.has("WEEK_OF_MONTH")) {
                calendar.set(Calendar.WEEK_OF_MONTH, obj.getInt("WEEK_OF_MONTH"));
            }
            if (obj.has("DAY_OF_MONTH")) {
                calendar.set(Calendar.DAY_OF_MONTH, obj.getInt("DAY_OF_MONTH"));
            }
            if (obj.has("DAY_OF_YEAR")) {
                calendar.set(Calendar.DAY_OF_YEAR, obj.getInt("DAY_OF_YEAR"));
            }
            if (obj.has("DAY_OF_WEEK")) {
                calendar.set(Calendar.DAY_OF_WEEK, obj.getInt("DAY_OF_WEEK"));
            }
            if (obj.has("DAY_OF_WEEK_IN_MONTH")) {
                calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, obj.getInt("DAY_OF_WEEK_IN_MONTH"));
            }
            if (obj.has("HOUR")) {
                calendar.set(Calendar.HOUR, obj.getInt("HOUR"));
            }
            if (obj.has("HOUR_OF_DAY")) {
                calendar.set(Calendar.HOUR_OF_DAY, obj.getInt("HOUR_OF_DAY"));
            }
            if (obj.has("MINUTE")) {
                calendar.set(Calendar.MINUTE, obj.getInt("MINUTE"));
            }
            if (obj.has("SECOND")) {
                calendar.set(Calendar.SECOND, obj.getInt("SECOND"));
            }
        } catch (JSONException e) {
            // A non-integer value stops parsing at that key. Fields set earlier stay set and the
            // calendar is still returned, so callers cannot tell the input was bad.
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Builds a PushInfo from the optional openUrl and ext keys, each null when absent. It returns
     * null only when json cannot be parsed, and the scheduling methods call it only after parsing
     * the same string.
     */
    private PushInfo getPushInfo(String json) {
        PushInfo pushInfo;
        try {
            JSONObject obj = new JSONObject(json);
            String openUrl = obj.has("openUrl") ? obj.getString("openUrl") : null;
            String ext = obj.has("ext") ? obj.getString("ext") : null;
            pushInfo = new PushInfo(openUrl, ext);
        } catch (JSONException e) {
            e.printStackTrace();
            pushInfo = null;
        }
        return pushInfo;
    }

    /**
     * Returns {"code":code,"msg":msg} as text, or an empty string if building it fails.
     * JSONObject.put with a null value removes the key, so a null msg leaves msg out.
     */
    private String getErrorJsonStr(int code, String msg) {
        String jsonStr = "";
        JSONObject errObj = new JSONObject();
        try {
            errObj.put("code", code);
            errObj.put("msg", msg);
            jsonStr = errObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Returns {"identifier":identifier} as text; a null identifier gives {}.
     */
    private String getSucJsonStr(String identifier) {
        String jsonStr = "";
        JSONObject sucObj = new JSONObject();
        try {
            sucObj.put("identifier", identifier);
            jsonStr = sucObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Formats the time in the default time zone with a 24-hour clock for the debug log.
     */
    private void printTimeDebugLog(Calendar calendar) {
        Date date = calendar.getTime();
        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        Logger.d(TAG, "time:" + dateString);
    }

    /**
     * One instance is created per scheduling call. As an inner class it uses the outer
     * getSucJsonStr and getErrorJsonStr. With a null listener, both callbacks do nothing.
     */
    private class LocalNotificationEvent implements ILocalPushCallback {
        private LocalPushListener listener = null;

        public LocalNotificationEvent(LocalPushListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(String identifier) {
            if (listener != null) {
                String desc = getSucJsonStr(identifier);
                listener.onPushResult(true, desc);
            }
        }

        @Override
        public void onFail(GSDKError gsdkError) {
            if (listener != null) {
                // The SDK error's own code and message are reported here, unlike the fixed 999
                // used for local parse failures.
                String desc = getErrorJsonStr(gsdkError.getCode(), gsdkError.getMessage());
                listener.onPushResult(false, desc);
            }
        }
    }

}
