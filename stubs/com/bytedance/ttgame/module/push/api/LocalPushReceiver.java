// Stand-in for the vendor SDK's local notification receiver: posts a notification when its alarm fires and reports it opened.
package com.bytedance.ttgame.module.push.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.Calendar;

public class LocalPushReceiver extends BroadcastReceiver {
    private static final String OPEN = "com.bytedance.ttgame.module.push.api.OPEN";
    private static final String CHANNEL = "local_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (OPEN.equals(intent.getAction())) {
            PushInfo info = new PushInfo(intent.getStringExtra(PushService.OPEN_URL), intent.getStringExtra(PushService.EXT));
            ((PushService) Rocket.getInstance().getComponent(IPushService.class)).opened(info);
            return;
        }
        int monthDay = intent.getIntExtra(PushService.MONTH_DAY, 0);
        if (monthDay > 0) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(intent.getLongExtra(PushService.AT, 0));
            PushService.arm(context, new Intent(intent), PushService.monthly(at, monthDay, at.getTimeInMillis()), 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(CHANNEL, "Local notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getBroadcast(context, 0, new Intent(intent).setAction(OPEN), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManagerCompat.from(context).notify(intent.getData().getSchemeSpecificPart(), 0, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra(PushService.TITLE))
                .setContentText(intent.getStringExtra(PushService.CONTENT))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
