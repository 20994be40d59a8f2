/*
 * Builds notification builders for download notifications and supplies helpers to format byte
 * counts and read the app icon. On Android O and later the builder is bound to one of two
 * channels: a high-importance vibrating channel for ids -3 and -1, and a silent, badge-free
 * default channel for every other id. Each channel object is kept in a static field once it is
 * constructed, so later calls skip registration. bytesToHuman picks the largest 1024-based unit
 * the value reaches and hands the division and rounding to format.
 */
package com.bytedance.ttgame.downloader.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;

import androidx.annotation.NonNull;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NotificationUtil {
    private static final String DEFAULT_CHANNEL_ID = "id_download_default";
    private static final String STRONG_CHANNEL_ID = "id_download_strong";
    private static final String DEFAULT_CHANNEL_NAME = "channel_download";
    private static NotificationChannel mNotificationChannel;
    private static NotificationChannel mStrongNotificationChannel;
    /**
     * The first three factors multiply as int (2^30 still fits), and the trailing L widens the
     * last step to long, giving 2^40.
     */
    private static final long TB = 1024 * 1024 * 1024 * 1024L;
    private static final long GB = 1024 * 1024 * 1024L;
    private static final long MB = 1024 * 1024L;
    private static final long KB = 1024;

    /**
     * The ids -3 and -1 select the stronger alert path on both branches: all defaults before O,
     * and the high-importance channel from O on.
     */
    public static Notification.Builder getNotificationBuilder(Context context, int notif_id) {
        Notification.Builder builder;
        //横幅、锁屏、铃声、震动，默认呼吸灯
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context);
            if (notif_id == -3 || notif_id == -1) {
                builder.setDefaults(Notification.DEFAULT_ALL);
            }
        } else {
            String id = notif_id == -3 || notif_id == -1 ? getStrongNotificationChannelId(context) : getNotificationChannelId(context);
            // In the fallback the channel id is not used, although the channel has already been
            // registered by the call that produced it.
            try {
                builder = new Notification.Builder(context, id);
            } catch (NoSuchMethodError e) {
                //有些设备没有这个方法，容错处理一下
                builder = new Notification.Builder(context);
            }
        }
        return builder;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static String getNotificationChannelId(@NonNull Context context) {
        try {
            // The field is assigned before createNotificationChannel runs, so if registration
            // throws, the object stays cached and registration is not tried again.
            if (mNotificationChannel == null) {
                mNotificationChannel = new NotificationChannel(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                //关闭进度通知的提示声音
                mNotificationChannel.setSound(null, null);
                //禁用角标
                mNotificationChannel.setShowBadge(false);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(mNotificationChannel);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The id is returned even when channel setup failed, so callers always get a channel id.
        return DEFAULT_CHANNEL_ID;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static String getStrongNotificationChannelId(@NonNull Context context) {
        try {
            if (mStrongNotificationChannel == null) {
                mStrongNotificationChannel = new NotificationChannel(STRONG_CHANNEL_ID, DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                //震动
                mStrongNotificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(mStrongNotificationChannel);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return STRONG_CHANNEL_ID;
    }

    /**
     * Returns true only on API 21+ with a context, when the app's notification title color equals
     * the text color resolved from the notification title style; null context, older API or any
     * exception gives false.
     */
    public static boolean isMaterialNotification(Context context) {
        if (Build.VERSION.SDK_INT > 20 && context != null) {
            // 5.0+，根据颜色值判断是否是material风格
            TypedArray typedArray = null;
            try {
                int textColorId = ResourceUtil.getNotificationTitleColor();
                int titleColor = context.getResources().getColor(textColorId);
                int[] attrs = new int[]{ResourceUtil.getAndroidTextColor(), ResourceUtil.getAndroidTextSize()};
                typedArray = context.obtainStyledAttributes(ResourceUtil.getNotificationTitleStyle(), attrs);
                // Index 0 is the first requested attribute, the text color, and 0 is returned if
                // the style does not define it.
                int defaultColor = typedArray.getColor(0, 0);
                if (titleColor == defaultColor) {
                    return true;
                }
            } catch (Throwable e) {
            } finally {
                //noinspection ConstantConditions
                if (typedArray != null) {
                    try {
                        // Recycling happens in finally so the styled attributes are released on
                        // the early return and on exceptions too.
                        typedArray.recycle();
                    } catch (Throwable e) {
                    }
                }
            }
        }
        return false;
    }

    /**
     * Defaults to keeping up to two decimals.
     */
    public static String bytesToHuman(long bytes) {
        return bytesToHuman(bytes, true);
    }

    /**
     * 字节转成可读性文件大小
     *
     * @param bytes 字节
     * @return 可读性文件大小
     */
    public static String bytesToHuman(long bytes, boolean isDecimal) {
        long[] bytesFormat = {TB, GB, MB, KB, 1};
        String[] gsFormat = {"TB", "GB", "MB", "KB", "B"};
        String result = null;

        // Zero and negative values both print as "0 B".
        if (bytes < 1) {
            return "0 " + gsFormat[gsFormat.length - 1];
        }
        // Divisors are scanned from largest to smallest, and the first one the value reaches wins;
        // 1536 misses TB, GB and MB, matches KB and gives format(1536, 1024, "KB", true), which
        // prints "1.5 KB". Because the last divisor is 1, any value of at least 1 finds a match.
        for (int i = 0; i < bytesFormat.length; i++) {
            if (bytes >= bytesFormat[i]) {
                result = format(bytes, bytesFormat[i], gsFormat[i], isDecimal);
                break;
            }
        }

        return result;
    }

    /**
     * 获取固定格式的可读单位
     *
     * @param bytes         初始的字节单位
     * @param format        对应的进制字节
     * @param unit          单位
     * @param isDecimal     是否需要小数
     * @return 可读结果
     */
    private static String format(long bytes, long format, String unit, boolean isDecimal) {
        // A divisor of 1 (plain bytes) skips the division and keeps the raw count.
        double resultValue = format > 1 ? (bytes / (double) format) : bytes;
        // GB and TB keep up to two decimals even when isDecimal is false, so 1610612736 bytes
        // still prints "1.5 GB" rather than "2 GB".
        if (isDecimal || "GB".equals(unit) || "TB".equals(unit)) {
            NumberFormat numberFormat = new DecimalFormat("#.##");
            return numberFormat.format(resultValue) + " " + unit;
        }

        // "#" drops the fraction using DecimalFormat's default half-even rounding, so 1536 bytes
        // with isDecimal false prints "2 KB".
        NumberFormat numberFormat = new DecimalFormat("#");
        return numberFormat.format(resultValue) + " " + unit;
    }

    /**
     * Returns the manifest icon resource of the calling package, or 0 when the context is null,
     * the package lookup fails or no icon is set.
     */
    public static int getAppIcon(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        int iconId = 0;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            String packageName = ctx.getPackageName();
            ApplicationInfo applicationInfo = null;
            if (packageManager != null) {
                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            }
            if (applicationInfo != null) {
                iconId = applicationInfo.icon;
            }
        } catch (Throwable e) {
            //ignore
        }
        return iconId;
    }
}
