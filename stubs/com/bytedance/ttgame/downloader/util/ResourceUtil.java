// Stand-in for the vendor downloader's resource helper: the resource ids NotificationUtil compares, from android.R.
package com.bytedance.ttgame.downloader.util;

public class ResourceUtil {
    public static int getNotificationTitleColor() {
        return android.R.color.primary_text_light;
    }

    public static int getAndroidTextColor() {
        return android.R.attr.textColor;
    }

    public static int getAndroidTextSize() {
        return android.R.attr.textSize;
    }

    public static int getNotificationTitleStyle() {
        return android.R.style.TextAppearance_Material_Notification_Title;
    }
}
