/*
 * Posts the water reminder notification when its broadcast arrives, then schedules the next one.
 * Tapping the notification and pressing its "Yes" action both open DailyActivity with the
 * notification id as an extra. Sound, vibration and LED are added only when their stored flags are
 * true. The next reminder is set only while the REMINDER flag is on.
 */
package com.brivodex.health.watertracker.waterreminder.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.brivodex.health.watertracker.waterreminder.R;
import com.brivodex.health.watertracker.waterreminder.helpers.AppConstants;
import com.brivodex.health.watertracker.waterreminder.managers.SharedPreferencesManager;
import com.brivodex.health.watertracker.waterreminder.utils.Utility;
import com.brivodex.health.watertracker.waterreminder.views.activities.DailyActivity;

public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Every reminder uses this fixed id, so a new notification replaces one still showing; it is
     * also passed to DailyActivity under NOTIFICATION_ID.
     */
    public static final int mNotificationId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent dailyActivity = new Intent(context, DailyActivity.class);
        dailyActivity.putExtra(AppConstants.NOTIFICATION_ID, mNotificationId);
        // FLAG_UPDATE_CURRENT reuses a matching pending intent but replaces its extras with these.
        // The one pending intent serves both the content tap and the "Yes" action.
        PendingIntent dailyPendingIntent = PendingIntent.getActivity(context, 0, dailyActivity, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle("Water Reminder")
            .setContentText("Have you drunk water yet?")
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .addAction(R.drawable.ic_check_24dp, "Yes", dailyPendingIntent)
            .setContentIntent(dailyPendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        if (SharedPreferencesManager.getInstance().getBoolean(AppConstants.SOUND)) {
            mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }
        if (SharedPreferencesManager.getInstance().getBoolean(AppConstants.VIBRATION)) {
            // The pattern starts with a 1000 ms pause, then vibrates for 1000 ms.
            mBuilder.setVibrate(new long[] { 1000, 1000});
        }
        if (SharedPreferencesManager.getInstance().getBoolean(AppConstants.LED)) {
            // Blue light, on for 1000 ms and off for 1000 ms.
            mBuilder.setLights(Color.BLUE,1000,1000);
        }


        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotifyMgr.notify(mNotificationId, mBuilder.build());

        // Scheduling comes after posting, so each delivered reminder sets up the next, and turning
        // REMINDER off ends the chain here.
        if (SharedPreferencesManager.getInstance().getBoolean(AppConstants.REMINDER)) {
            Utility.setReminder(context);
        }
    }
}
