/*
 * Static helpers for a water-intake tracker: weight and water-volume unit conversions, clock-time
 * formatting and parsing, dates written as "MMM dd, yyyy", chart labels for several ranges, and
 * the reminder alarm. The label builders take each Activity's stored date and keep the text before
 * the comma as "MMM dd". They then pad or trim that list to a fixed count, stepping across month
 * ends with getDaysOfMonth and getNextMonth. getDifferenceOfDays counts days between a stored date
 * and getCurrentDate in the same way. setReminder first clears the pending alarm through
 * cancelReminder, then reads wake-up and sleep times from ProfileManager and the interval from
 * SharedPreferencesManager to pick the next alarm.
 */
package com.brivodex.health.watertracker.waterreminder.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brivodex.health.watertracker.waterreminder.helpers.AppConstants;
import com.brivodex.health.watertracker.waterreminder.helpers.ToastHelper;
import com.brivodex.health.watertracker.waterreminder.managers.ProfileManager;
import com.brivodex.health.watertracker.waterreminder.managers.SharedPreferencesManager;
import com.brivodex.health.watertracker.waterreminder.models.Activity;
import com.brivodex.health.watertracker.waterreminder.receivers.ReminderReceiver;

import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds no state; every method is static and builds its own Calendar or formatter on each call, so
 * calls can come in any order.
 */
public class Utility {

    public static float getPersonWeightInKilograms(float weightInPounds) {
        // Divides by 2.20462 pounds per kilogram and keeps two decimals by scaling by 100,
        // rounding and scaling back; for example 150 lb gives 68.0388 and then 68.04.
        float personWeight = Math.round((weightInPounds / 2.20462f) * 100f) / 100f;
        return personWeight;
    }

    public static float getPersonWeightInPounds(float weightInKg) {
        // Inverse of the kilogram conversion, rounded to two decimals the same way; for example 68
        // kg gives 149.91416 and then 149.91.
        float personWeight = Math.round((weightInKg * 2.20462f) * 100f) / 100f;
        return personWeight;
    }

    /**
     * return time in 12 hour format
     *
     * @param hour
     * @param minute
     * @return
     */
    public static String getTimeIn12HourFormat(int hour, int minute) {
        // The three-argument Time constructor takes hour, minute and second, so only the time of
        // day matters to the formatter; for example 13 and 5 format as "1:05 PM", with the AM/PM
        // marker in the default locale.
        Time time = new Time(hour, minute, 0);
        DateFormat formatter = new SimpleDateFormat("h:mm a");
        return formatter.format(time);
    }

    /**
     * convert the quantity from ml to ounce
     *
     * @param quantityToDrink
     * @return
     */
    public static int getQuantityOfWaterToDrinkInOz(String quantityToDrink) {
        // Uses 29.57 ml per fluid ounce and rounds to the nearest whole ounce; for example "2000"
        // gives 67.64 and then 68. Text that is not a number makes Float.parseFloat throw
        // NumberFormatException.
        int ouncesToDrink = Math.round(Float.parseFloat(quantityToDrink) / 29.57f);
        return ouncesToDrink;
    }

    /**
     * return hours from 12 hour format
     *
     * @param time
     * @return
     */
    public static int getHoursFromTime(String time) {
        // Drops everything after the first space, such as an AM/PM marker, then reads the number
        // before the colon; "7:30 PM" gives 7, with no conversion to a 24-hour value.
        String[] timeInHours = time.split(" ");
        String[] splitedTime = timeInHours[0].split(":");
        int hours = Integer.parseInt(splitedTime[0]);
        return hours;
    }

    /**
     * return minutes from 12 hour format
     *
     * @param time
     * @return
     */
    public static int getMinutesFromTime(String time) {
        // Same split as getHoursFromTime, but reads the part after the colon; "7:30 PM" gives 30.
        String[] timeInHours = time.split(" ");
        String[] splitedTime = timeInHours[0].split(":");
        int minutes = Integer.parseInt(splitedTime[1]);
        return minutes;
    }

    /**
     * get current date
     *
     * @return
     */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // The day labels and date parsing in this class split this format on "," and " " and
        // compare English month abbreviations, so the date is written in English in every locale.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        return formatter.format(calendar.getTime());
    }

    /**
     * return current time in 12 hour format
     *
     * @return
     */
    public static String getCurrentTime() {
        // Uses the default locale for the AM/PM marker, unlike getCurrentDate, which fixes
        // English.
        Calendar calendar = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat("h:mm a");
        return formatter.format(calendar.getTime());
    }

    /**
     * return current time in 24 hour format
     *
     * @return
     */
    public static String getCurrentTimeIn24HourFormat() {
        Calendar calendar = Calendar.getInstance();
        // The hour has no leading zero and seconds are included, for example "9:05:07";
        // setReminder splits this on ":" and expects exactly these three parts.
        DateFormat formatter = new SimpleDateFormat("H:mm:ss");
        return formatter.format(calendar.getTime());
    }

    /**
     * return time in milliseconds
     *
     * @param date
     * @return
     */
    public static long getTimeInMillis(String date) {

        // Starts from the current moment, so the hour, minute, second and millisecond of the
        // result are those of the call, not midnight.
        Calendar calendar = Calendar.getInstance();
        // Expects the getCurrentDate form: the year is the trimmed text after the comma, the month
        // is the first word before it (through getNoOfMonth) and the day is the second word.
        String dateArray[] = date.split(",");
        calendar.set(Calendar.YEAR, Integer.parseInt(dateArray[1].trim()));
        calendar.set(Calendar.MONTH, getNoOfMonth(dateArray[0].split(" ")[0]));
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateArray[0].split(" ")[1]));

        return calendar.getTimeInMillis();
    }

    /**
     * get current weeks date
     *
     * @param activities
     * @return
     */
    public static String[] getCurrentWeek(List<Activity> activities) {

        // Returns seven "MMM dd" labels taken from the dates before their commas, so any year is
        // dropped.
        String days[] = new String[7];
        String dateArray[], dateArray2[];
        int index = 0;

        // With fewer than seven activities the known dates are copied first, and the remaining
        // slots count forward one day at a time from the last copied label.
        if (activities.size() < 7) {

            for (int i = 0; i < activities.size(); i++) {
                dateArray = activities.get(i).getDate().split(",");
                days[i] = dateArray[0];
            }

            int remainingDays = 7 - activities.size();

            for (int i = (7 - remainingDays); i < 7; i++) {

                // Each slot reads the label just before it, so the slots are filled strictly in
                // order.
                dateArray2 = days[i - 1].split(" ");

                int mDayOfMonth = Integer.parseInt(dateArray2[1]);

                // A day below the month length just increments; "Jan 05" becomes "Jan 6", since
                // the parsed number loses its leading zero. At the month length it rolls over, so
                // "Jan 31" becomes "Feb 1".
                if (mDayOfMonth < Utility.getDaysOfMonth(dateArray2[0])) {
                    days[i] = dateArray2[0] + " " + (mDayOfMonth + 1);
                } else {
                    days[i] = Utility.getNextMonth(dateArray2[0]) + " " + 1;
                }
            }
        } else if (activities.size() == 7) {
            for (int i = 0; i < 7; i++) {
                dateArray = activities.get(i).getDate().split(",");
                days[i] = dateArray[0];
            }
        } else if (activities.size() > 7) {

            // With more than seven activities only the last seven are kept, so the list is
            // expected to run from oldest to newest; index writes them from slot 0.
            for (int i = activities.size() - 7; i < activities.size(); i++) {
                dateArray = activities.get(i).getDate().split(",");
                days[index] = dateArray[0];
                index++;
            }
        }
        return days;
    }

    /**
     * get current month's date
     *
     * @param activities
     * @return
     */
    public static String[] getCurrentMonth(List<Activity> activities) {
        // Same scheme as getCurrentWeek with thirty slots: pad forward from the last known day,
        // copy exactly thirty, or keep the last thirty.
        String days[] = new String[30];
        String dateArray[], dateArray2[];
        int index = 0;

        if (activities.size() < 30) {

            for (int i = 0; i < activities.size(); i++) {
                dateArray = activities.get(i).getDate().split(",");
                days[i] = dateArray[0];
            }

            int remainingDays = 30 - activities.size();

            // The loop starts at the first empty slot, since 30 - remainingDays equals
            // activities.size().
            for (int i = (30 - remainingDays); i < 30; i++) {

                dateArray2 = days[i - 1].split(" ");

                int mDayOfMonth = Integer.parseInt(dateArray2[1]);

                if (mDayOfMonth < Utility.getDaysOfMonth(dateArray2[0])) {
                    days[i] = dateArray2[0] + " " + (mDayOfMonth + 1);
                } else {
                    days[i] = Utility.getNextMonth(dateArray2[0]) + " " + 1;
                }
            }
        } else if (activities.size() == 30) {
            for (int i = 0; i < 30; i++) {
                dateArray = activities.get(i).getDate().split(",");
                days[i] = dateArray[0];
            }
        } else if (activities.size() > 30) {

            for (int i = activities.size() - 30; i < activities.size(); i++) {
                dateArray = activities.get(i).getDate().split(",");
                days[index] = dateArray[0];
                index++;
            }
        }
        return days;
    }

    /**
     * get current three months date
     *
     * @param activities
     * @return
     */
    public static String[] getThreeMonth(List<Activity> activities) {
        float mDaysInPercentage;
        String weekInMonth[] = new String[12];

        // Scaling by 100/700 makes the 12 percent test below equal to a limit of 84 activities,
        // which is 12 weeks of 7 days.
        mDaysInPercentage = (activities.size() * 100.0f) / 700.0f;

        // Up to 84 activities, the twelve weekly labels start from the first activity's day and
        // step seven days at a time, even past the last stored date.
        if (mDaysInPercentage <= 12.0f) {

            for (int i = 0; i < 12; i++) {

                if (i == 0) {
                    weekInMonth[i] = activities.get(0).getDate().split(",")[0];
                } else {
                    String dateArray2[] = weekInMonth[i - 1].split(" ");

                    int mDayOfMonth = Integer.parseInt(dateArray2[1]);

                    // When adding seven passes the month length, the rest of the week is carried
                    // into the next month; "Jan 28" gives 31 - 28 = 3 days left, 7 - 3 = 4, and so
                    // "Feb 4".
                    if ((mDayOfMonth + 7) <= Utility.getDaysOfMonth(dateArray2[0])) {
                        weekInMonth[i] = dateArray2[0] + " " + (mDayOfMonth + 7);
                    } else {
                        int actualDaysOfMonth = Utility.getDaysOfMonth(dateArray2[0]);
                        int differenceOfDays = actualDaysOfMonth - mDayOfMonth;
                        int weekDays = 7 - differenceOfDays;
                        weekInMonth[i] = Utility.getNextMonth(dateArray2[0]) + " " + weekDays;
                    }
                }
            }
        } else if (mDaysInPercentage > 12.0f) {

            int mDays = 12 * 7;

            // With more than 84 activities the start is moved 84 entries back from the end, so the
            // twelve weeks cover the latest 84 stored days.
            int index = activities.size() - mDays;

            for (int i = 0; i < 12; i++) {
                if (i == 0) {
                    weekInMonth[i] = activities.get(index).getDate().split(",")[0];
                } else {
                    String dateArray2[] = weekInMonth[i - 1].split(" ");

                    int mDayOfMonth = Integer.parseInt(dateArray2[1]);

                    if ((mDayOfMonth + 7) <= Utility.getDaysOfMonth(dateArray2[0])) {
                        weekInMonth[i] = dateArray2[0] + " " + (mDayOfMonth + 7);
                    } else {
                        int actualDaysOfMonth = Utility.getDaysOfMonth(dateArray2[0]);
                        int differenceOfDays = actualDaysOfMonth - mDayOfMonth;
                        int weekDays = 7 - differenceOfDays;
                        weekInMonth[i] = Utility.getNextMonth(dateArray2[0]) + " " + weekDays;
                    }
                }
            }
        }
        return weekInMonth;
    }

    /**
     * get current six months date
     *
     * @param activities
     * @return
     */
    public static String[] getSixMonth(List<Activity> activities) {
        float mDaysInPercentage;
        String weekInMonth[] = new String[24];

        // The 24 percent test equals a limit of 168 activities, which is 24 weeks of 7 days.
        mDaysInPercentage = (activities.size() * 100.0f) / 700.0f;

        // Builds 24 weekly labels from the first activity and steps seven days at a time, with the
        // same month carry as getThreeMonth.
        if (mDaysInPercentage <= 24.0f) {

            for (int i = 0; i < 24; i++) {

                if (i == 0) {
                    weekInMonth[i] = activities.get(0).getDate().split(",")[0];
                } else {
                    String dateArray2[] = weekInMonth[i - 1].split(" ");

                    int mDayOfMonth = Integer.parseInt(dateArray2[1]);

                    if ((mDayOfMonth + 7) <= Utility.getDaysOfMonth(dateArray2[0])) {
                        weekInMonth[i] = dateArray2[0] + " " + (mDayOfMonth + 7);
                    } else {
                        int actualDaysOfMonth = Utility.getDaysOfMonth(dateArray2[0]);
                        int differenceOfDays = actualDaysOfMonth - mDayOfMonth;
                        int weekDays = 7 - differenceOfDays;
                        weekInMonth[i] = Utility.getNextMonth(dateArray2[0]) + " " + weekDays;
                    }
                }
            }
        } else if (mDaysInPercentage > 24.0f) {

            int mDays = 24 * 7;

            // More than 168 activities: starts 168 entries before the end so the labels cover the
            // latest 24 weeks.
            int index = activities.size() - mDays;

            for (int i = 0; i < 24; i++) {
                if (i == 0) {
                    weekInMonth[i] = activities.get(index).getDate().split(",")[0];
                } else {
                    String dateArray2[] = weekInMonth[i - 1].split(" ");

                    int mDayOfMonth = Integer.parseInt(dateArray2[1]);

                    if ((mDayOfMonth + 7) <= Utility.getDaysOfMonth(dateArray2[0])) {
                        weekInMonth[i] = dateArray2[0] + " " + (mDayOfMonth + 7);
                    } else {
                        int actualDaysOfMonth = Utility.getDaysOfMonth(dateArray2[0]);
                        int differenceOfDays = actualDaysOfMonth - mDayOfMonth;
                        int weekDays = 7 - differenceOfDays;
                        weekInMonth[i] = Utility.getNextMonth(dateArray2[0]) + " " + weekDays;
                    }
                }
            }
        }
        return weekInMonth;
    }

    /**
     * get one year date
     *
     * @param activities
     * @return
     */
    public static String[] getOneYear(List<Activity> activities) {
        float mDaysInPercentage;
        String weekInMonth[] = new String[48];

        // The 48 percent test equals a limit of 336 activities, which is 48 weeks of 7 days.
        mDaysInPercentage = (activities.size() * 100.0f) / 700.0f;

        // Builds 48 weekly labels from the first activity and steps seven days at a time, with the
        // same month carry as getThreeMonth.
        if (mDaysInPercentage <= 48.0f) {

            for (int i = 0; i < 48; i++) {

                if (i == 0) {
                    weekInMonth[i] = activities.get(0).getDate().split(",")[0];
                } else {
                    String dateArray2[] = weekInMonth[i - 1].split(" ");

                    int mDayOfMonth = Integer.parseInt(dateArray2[1]);

                    if ((mDayOfMonth + 7) <= Utility.getDaysOfMonth(dateArray2[0])) {
                        weekInMonth[i] = dateArray2[0] + " " + (mDayOfMonth + 7);
                    } else {
                        int actualDaysOfMonth = Utility.getDaysOfMonth(dateArray2[0]);
                        int differenceOfDays = actualDaysOfMonth - mDayOfMonth;
                        int weekDays = 7 - differenceOfDays;
                        weekInMonth[i] = Utility.getNextMonth(dateArray2[0]) + " " + weekDays;
                    }
                }
            }
        } else if (mDaysInPercentage > 48.0f) {

            int mDays = 48 * 7;

            // More than 336 activities: starts 336 entries before the end so the labels cover the
            // latest 48 weeks.
            int index = activities.size() - mDays;

            for (int i = 0; i < 48; i++) {
                if (i == 0) {
                    weekInMonth[i] = activities.get(index).getDate().split(",")[0];
                } else {
                    String dateArray2[] = weekInMonth[i - 1].split(" ");

                    int mDayOfMonth = Integer.parseInt(dateArray2[1]);

                    if ((mDayOfMonth + 7) <= Utility.getDaysOfMonth(dateArray2[0])) {
                        weekInMonth[i] = dateArray2[0] + " " + (mDayOfMonth + 7);
                    } else {
                        int actualDaysOfMonth = Utility.getDaysOfMonth(dateArray2[0]);
                        int differenceOfDays = actualDaysOfMonth - mDayOfMonth;
                        int weekDays = 7 - differenceOfDays;
                        weekInMonth[i] = Utility.getNextMonth(dateArray2[0]) + " " + weekDays;
                    }
                }
            }
        }
        return weekInMonth;
    }

    /**
     * get month integer
     *
     * @param month
     * @return
     */
    public static int getNoOfMonth(String month) {

        // Returns the zero-based Calendar month for an exact three-letter English abbreviation.
        // Any other text, including "Dec" and a full name such as "January", falls through to 11.
        return (month.equals("Jan") ? 0 :
                month.equals("Feb") ? 1 :
                        month.equals("Mar") ? 2 :
                                month.equals("Apr") ? 3 :
                                        month.equals("May") ? 4 :
                                                month.equals("Jun") ? 5 :
                                                        month.equals("Jul") ? 6 :
                                                                month.equals("Aug") ? 7 :
                                                                        month.equals("Sep") ? 8 :
                                                                                month.equals("Oct") ? 9 :
                                                                                        month.equals("Nov") ? 10 : 11);
    }

    /**
     * get days count in single month
     *
     * @param month
     * @return
     */
    public static int getDaysOfMonth(String month) {
        Calendar calendar = Calendar.getInstance();
        // Month lengths use the current year, so February has 29 days only when this year is a
        // leap year. The day is set to 1 first, so that a day past the month's end does not roll
        // the calendar into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, Utility.getNoOfMonth(month));
        // getActualMaximum gives the real length of the chosen month, for example 30 for "Apr" and
        // 31 for "Jan".
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * get next month
     *
     * @param month
     * @return
     */
    public static String getNextMonth(String month) {

        // Tests containment rather than equality, so a longer string such as "Mar 05" still
        // matches. "Dec" and any text with no abbreviation wrap to "Jan".
        return (month.contains("Jan") ? "Feb" :
                month.contains("Feb") ? "Mar" :
                        month.contains("Mar") ? "Apr" :
                                month.contains("Apr") ? "May" :
                                        month.contains("May") ? "Jun" :
                                                month.contains("Jun") ? "Jul" :
                                                        month.contains("Jul") ? "Aug" :
                                                                month.contains("Aug") ? "Sep" :
                                                                        month.contains("Sep") ? "Oct" :
                                                                                month.contains("Oct") ? "Nov" :
                                                                                        month.contains("Nov") ? "Dec" : "Jan");
    }

    /**
     * get month index
     *
     * @param month
     * @return
     */
    public static int getNoOfMonthFromName(String month) {

        // Like getNoOfMonth but matches by containment, so "January" or "Mar 05" map to 0 and 2.
        // Text holding no abbreviation, like "Dec", gives 11.
        return (month.contains("Jan") ? 0 :
                month.contains("Feb") ? 1 :
                        month.contains("Mar") ? 2 :
                                month.contains("Apr") ? 3 :
                                        month.contains("May") ? 4 :
                                                month.contains("Jun") ? 5 :
                                                        month.contains("Jul") ? 6 :
                                                                month.contains("Aug") ? 7 :
                                                                        month.contains("Sep") ? 8 :
                                                                                month.contains("Oct") ? 9 :
                                                                                        month.contains("Nov") ? 10 : 11);
    }

    /**
     * get days difference between dates
     *
     * @param lastDate
     * @return
     */
    public static int getDifferenceOfDays(String lastDate) {

        // Reads only the month and day of the stored date; the year after the comma is not used,
        // and the same goes for today's date.
        String lastFullDate[] = lastDate.split(",");
        String monthOfLastDate = lastFullDate[0].split(" ")[0];
        int dayOfLastDate = Integer.parseInt(lastFullDate[0].split(" ")[1]);

        String currentFullDate[] = Utility.getCurrentDate().split(",");
        String monthOfCurrentDate = currentFullDate[0].split(" ")[0];
        int dayOfCurrentDate = Integer.parseInt(currentFullDate[0].split(" ")[1]);

        int differenceOfDays = 0;

        // In the same month the result is a plain day subtraction; a stored day later than today
        // gives a negative number.
        if (monthOfCurrentDate.equals(monthOfLastDate)) {
            differenceOfDays = dayOfCurrentDate - dayOfLastDate;
        } else {
            // Across months it starts with the days left in the stored month; "Jan 30" gives 31 -
            // 30 = 1.
            int days = Utility.getDaysOfMonth(monthOfLastDate);
            differenceOfDays = days - dayOfLastDate;

            String month = Utility.getNextMonth(monthOfLastDate);

            // If the next month is the current one, today's day is added; "Jan 30" to "Feb 3"
            // gives 1 + 3 = 4.
            if (month.equals(monthOfCurrentDate)) {
                differenceOfDays = differenceOfDays + dayOfCurrentDate;
            } else {
                // Otherwise each month in between adds its full length before today's day is
                // added. "Jan 30" to "Mar 2" gives 1 + 28 + 2 = 31, or 32 when the current year is
                // a leap year, since getDaysOfMonth measures February in the current year.
                do {
                    if (month.equals(monthOfCurrentDate)) {
                        break;
                    }

                    days = Utility.getDaysOfMonth(month);
                    differenceOfDays = differenceOfDays + days;

                    month = Utility.getNextMonth(month);

                    if (month.equals(monthOfCurrentDate)) {
                        differenceOfDays = differenceOfDays + dayOfCurrentDate;
                        break;
                    }

                } while (!month.equals(monthOfCurrentDate));
            }
        }

        return differenceOfDays;
    }

    /**
     * cancel reminder
     *
     * @param requestCode
     * @param context
     */
    public static void cancelReminder(int requestCode, Context context) {
        AlarmManager alarmManager;
        Intent intent = null;
        PendingIntent pIntent = null;

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Rebuilds the same receiver intent that setReminder uses, because AlarmManager.cancel
        // only removes alarms whose PendingIntent has an equal intent and the same request code.
        intent = new Intent(context, ReminderReceiver.class);

        // FLAG_UPDATE_CURRENT returns the matching PendingIntent if one exists and otherwise
        // creates one, so cancel has something to match in both cases.
        pIntent = PendingIntent.getBroadcast(context, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.cancel(pIntent);
    }

    /**
     * set reminder
     *
     * @param context
     */
    public static void setReminder(Context context) {

        // Clears any alarm under the reminder request code before setting the new one, so only
        // one reminder of this kind is pending.
        Utility.cancelReminder(AppConstants.REMINDER_REQUEST_CODE, context);

        Calendar calendar = Calendar.getInstance();
        Intent intent = new Intent(context, ReminderReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, AppConstants.REMINDER_REQUEST_CODE, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The interval in minutes between reminders; the wake-up time is pushed forward by this
        // step until it passes the current time.
        int duration = SharedPreferencesManager.getInstance().getInt(AppConstants.DURATION);

        String personWakeUpTime = ProfileManager.getInstance().getWakeUpTime();
        // Hours and minutes are read from the text before the first space, split on ":"; any AM/PM
        // marker after the space is not read.
        int personWakeUpHour = Integer.parseInt(personWakeUpTime.split(" ")[0].split(":")[0]);
        int personWakeUpMinutes = Integer.parseInt(personWakeUpTime.split(" ")[0].split(":")[1]);
        float totalWakeUpMinutesOfDay = (personWakeUpHour * 60) + personWakeUpMinutes;

        String personSleepTime = ProfileManager.getInstance().getSleepTime();
        int personSleepHour = Integer.parseInt(personSleepTime.split(" ")[0].split(":")[0]);
        int personSleepMinutes = Integer.parseInt(personSleepTime.split(" ")[0].split(":")[1]);
        float totalSleepMinutesOfDay = (personSleepHour * 60) + personSleepMinutes;

        String currentTime = Utility.getCurrentTimeIn24HourFormat();

        int currentHour = Integer.parseInt(currentTime.split(":")[0]);
        int currentMinutes = Integer.parseInt(currentTime.split(":")[1]);
        int currentSeconds = Integer.parseInt(currentTime.split(":")[2]);
        // Seconds add a fraction of a minute, so a wake-up slot equal to the current whole minute
        // still counts as already passed.
        float totalCurrentMinutesOfDay = (currentHour * 60) + currentMinutes + (currentSeconds / 60F);

        if (totalWakeUpMinutesOfDay < totalCurrentMinutesOfDay) {
            // Advances from wake-up by whole intervals until the current time is reached; wake-up
            // 7:00 (420), a 60 minute interval and a current time of 9:30 (570) give 480, 540 and
            // then 600, which is 10:00.
            while (totalWakeUpMinutesOfDay < totalCurrentMinutesOfDay) {
                totalWakeUpMinutesOfDay = totalWakeUpMinutesOfDay + duration;
            }
        }

        // A slot that is at or before bed-time is scheduled for today; any later slot goes to
        // tomorrow's wake-up time instead.
        if (totalWakeUpMinutesOfDay <= totalSleepMinutesOfDay) {

            int wakeUpHourOfDay = (int) (totalWakeUpMinutesOfDay / 60F);
            // Splits the minute count back into a clock time; 600 minutes gives hour 10 and minute
            // 0.
            int wakeUpMinutesOfDay = (int) ((totalWakeUpMinutesOfDay) - (wakeUpHourOfDay * 60));

            if (AppConstants.DEBUG_MODE) {
                ToastHelper.makeToast("Today at : " + wakeUpHourOfDay + ":" + wakeUpMinutesOfDay);
            }

            // Only the hour and minute are replaced on the current Calendar, so the alarm keeps
            // the seconds and milliseconds of the moment setReminder ran.
            calendar.set(Calendar.HOUR_OF_DAY, wakeUpHourOfDay);
            calendar.set(Calendar.MINUTE, wakeUpMinutesOfDay);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            if (AppConstants.DEBUG_MODE) {
                ToastHelper.makeToast("Tommorow : " + personWakeUpHour + ":" + personWakeUpMinutes);
            }
            // Moves to the next day first, then sets the wake-up hour and minute, so the alarm
            // falls at wake-up time tomorrow; RTC_WAKEUP lets it wake the device.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, personWakeUpHour);
            calendar.set(Calendar.MINUTE, personWakeUpMinutes);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

}
