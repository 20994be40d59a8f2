// Stand-in for the vendor SDK's push service interface: remote push callbacks and local notifications.
package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Calendar;

public interface IPushService extends IModuleApi {
    boolean areNotificationEnabled();

    void addPushCallback(IPushCallback callback);

    void addLocalNotification(String title, String content, long delay, String identifier, PushInfo info, ILocalPushCallback callback);

    void addLocalNotification(String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback);

    void addRepeatLocalNotification(String title, String content, long interval, String identifier, PushInfo info, ILocalPushCallback callback);

    void addRepeatDayLocalNotification(String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback);

    void addRepeatWeekLocalNotification(String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback);

    void addRepeatMonthLocalNotification(int day, String title, String content, Calendar time, String identifier, PushInfo info, ILocalPushCallback callback);

    void removeLocalNotification(String identifier);

    void removeAllLocalNotification();
}
