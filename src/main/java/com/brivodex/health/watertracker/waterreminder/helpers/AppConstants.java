/*
 * Holds app-wide static values: the preferences file name, the keys settings are stored under, two
 * request codes, a debug switch and a shared Context.
 */
package com.brivodex.health.watertracker.waterreminder.helpers;

import android.content.Context;

public class AppConstants {
    /**
     * When true, ToastHelper.makeToast shows its messages; when false they are dropped.
     */
    public static boolean DEBUG_MODE = false;

    /**
     * The Context ToastHelper uses for its toasts, so it must be set before a debug toast is
     * shown.
     */
    public static Context context;

    public static String PREF_NAME = "WaterReminderPrefs";

    // Shared Preferences Keys

    public static String KEY_NOT_FOUND = "Key not found";
    public static String PROFILE = "Profile";
    public static String PROGRESS = "Progress";
    public static String VIEW_PROFILE = "View Profile";
    public static String SETTINGS = "Settings";
    public static String UNITS = "Units";
    public static String REMINDER = "Reminder";
    public static String SOUND = "Sound";
    public static String VIBRATION = "Vibration";
    public static String LED = "Led";
    public static String DURATION = "Duration";
    public static String FIRST_RUN = "First Run";
    public static String NOTIFICATION_ID = "NotificationId";


    public static final int REMINDER_REQUEST_CODE = 1;
    public static final int PROFILE_REQUEST_CODE = 2;
}
