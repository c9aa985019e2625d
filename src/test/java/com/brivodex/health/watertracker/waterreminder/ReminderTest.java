/*
 * Checks the reminder alarm under Robolectric. The tests cover what the notification posted by a
 * fired alarm looks like and where tapping it leads, that a boot broadcast schedules the alarm
 * again, and at what time Utility.setReminder sets the next alarm. Time of day is controlled by
 * changing the JVM default time zone instead of the clock. Each test puts the original zone back
 * afterwards.
 */
package com.brivodex.health.watertracker.waterreminder;

import static com.brivodex.health.watertracker.waterreminder.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;

import com.brivodex.health.watertracker.waterreminder.helpers.AppConstants;
import com.brivodex.health.watertracker.waterreminder.managers.SharedPreferencesManager;
import com.brivodex.health.watertracker.waterreminder.receivers.ReminderReceiver;
import com.brivodex.health.watertracker.waterreminder.utils.Utility;
import com.brivodex.health.watertracker.waterreminder.views.activities.DailyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Captured when JUnit builds the test instance, before any clockAt call, so that
     * restoreTimeZone can put it back; otherwise later tests would run in a shifted zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Returns the shadow of the application's AlarmManager, through which alarms are listed,
     * removed or fired.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Moves the default time zone so that the local time of day is now hour:minute. */
    private static Calendar clockAt(int hour, int minute) {
        // One day in milliseconds, 86,400,000.
        long day = 24 * 60 * 60 * 1000L;
        // System.currentTimeMillis() % day is the time of day in UTC, and the offset is the target
        // minus that, wrapped into the range 0 to one day. Example: at 14:00 UTC with a target of
        // 5:00, 5h − 14h = −9h, which wraps to 15h.
        long offset = Math.floorMod((hour * 60 + minute) * 60 * 1000L - System.currentTimeMillis() % day, day);
        // Offsets over half a day are moved down by a day so the zone stays within ±12 hours; the
        // 15h above becomes −9h, and 14:00 UTC then reads as 5:00 local time.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Test"));
        // The returned Calendar holds the present moment in the new zone, and callers use it as
        // the reference day.
        return Calendar.getInstance();
    }

    private static void assertNextAlarm(Calendar day, int hour, int minute) {
        Calendar alarm = Calendar.getInstance();
        // peekNextScheduledAlarm leaves the alarm in the shadow's list, while
        // getNextScheduledAlarm removes it.
        alarm.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
        // Day, hour and minute are read in the current default zone, which is the one clockAt set.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), alarm.get(Calendar.DAY_OF_YEAR));
        assertEquals(hour, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, alarm.get(Calendar.MINUTE));
    }

    @Test
    public void alarmPostsTheReminderAsSetAndItsTapOpensTheDailyScreen() throws Exception {
        startDaily();
        // Vibration is turned off before firing, so the notification must carry no vibrate
        // pattern.
        SharedPreferencesManager.getInstance().setBoolean(AppConstants.VIBRATION, false);

        // Sends the scheduled alarm's PendingIntent as the alarm would; getNextScheduledAlarm also
        // takes that alarm out of the shadow's list.
        alarms().getNextScheduledAlarm().operation.send();
        idle();

        Notification reminder = shadowOf(notifications()).getNotification(ReminderReceiver.mNotificationId);
        assertEquals("Water Reminder", shadowOf(reminder).getContentTitle());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, reminder.sound);
        assertNull(reminder.vibrate);
        assertEquals(Color.BLUE, reminder.ledARGB);
        assertEquals("Yes", reminder.actions[0].title);
        // The fired alarm was removed, so the single alarm now present was set by the receiver for
        // the next reminder.
        assertEquals(1, alarms().getScheduledAlarms().size());

        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(DailyActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(DailyActivity.class, tap).setup();
        // Opening the daily screen from the tap clears the posted notification.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void bootSetsTheReminderAgain() {
        startDaily();
        // Taking the alarm out leaves none, so any alarm found after the broadcast was set by the
        // boot handling.
        alarms().getNextScheduledAlarm();
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void nextReminderIsTheNextSlotOnTheWakeUpGridOrTomorrowsWakeUp() {
        startDaily();
        // The grid runs every 50 minutes from the 7:00 wake-up.
        SharedPreferencesManager.getInstance().setInt(AppConstants.DURATION, 50);

        Calendar now = clockAt(5, 0);
        Utility.setReminder(app());
        // 5:00 is before wake-up, so the first slot of the same day is chosen.
        assertNextAlarm(now, 7, 0);

        // From 7:00 in 50-minute steps: 7:50, 8:40, 9:30, then 10:20.
        now = clockAt(9, 32);
        Utility.setReminder(app());
        assertNextAlarm(now, 10, 20);
        // Setting the reminder again replaces the earlier alarm instead of adding a second one.
        assertEquals(1, alarms().getScheduledAlarms().size());

        // 22:30 is past the 22:00 sleep time.
        now = clockAt(22, 30);
        Utility.setReminder(app());
        // The expected day moves to tomorrow, where the first slot is the wake-up time again.
        now.add(Calendar.DAY_OF_MONTH, 1);
        assertNextAlarm(now, 7, 0);
    }
}
