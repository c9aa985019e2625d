/*
 * Supplies one DailyActivityFragment page per stored Activity row, each row holding a date string.
 * The constructor loads every row and appends rows for any days the stored list is behind by. It
 * then adds a row for the current date if none exists, so the last page is for the current date.
 * The daoSession field is read from the current activity's application when the adapter is
 * created, so ActivityControllerManager must already hold a current activity. The activities and
 * fragments lists are index-aligned, so page i shows row i.
 */
package com.brivodex.health.watertracker.waterreminder.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivodex.health.watertracker.waterreminder.R;
import com.brivodex.health.watertracker.waterreminder.WaterReminderApplication;
import com.brivodex.health.watertracker.waterreminder.managers.ActivityControllerManager;
import com.brivodex.health.watertracker.waterreminder.models.Activity;
import com.brivodex.health.watertracker.waterreminder.models.ActivityDao;
import com.brivodex.health.watertracker.waterreminder.models.DaoSession;
import com.brivodex.health.watertracker.waterreminder.utils.Utility;
import com.brivodex.health.watertracker.waterreminder.views.fragments.DailyActivityFragment;

import java.util.ArrayList;
import java.util.List;

public class DailyActivityPagerAdapter extends FragmentPagerAdapter {

    /**
     * This initializer runs before the constructor body, so the current activity must be
     * registered before the adapter is built.
     */
    public DaoSession daoSession =
            ((WaterReminderApplication) ActivityControllerManager.getInstance().getCurrentActivity()
                    .getApplication()).getDaoSession();
    public List<Activity> activities;
    private ArrayList<DailyActivityFragment> fragments;
    private ActivityDao activityDao;

    public DailyActivityPagerAdapter(FragmentManager fm) {

        super(fm);

        // Clearing the session drops cached entities, so the query below reads rows fresh from the
        // database.
        daoSession.clear();
        activityDao = daoSession.getActivityDao();
        activities = activityDao.queryBuilder().list();
        if (activities.size() > 0) {
            // The last row's date is passed to getDifferenceOfDays. When the result is positive,
            // that many rows are appended.
            int differenceOfDays =
                    Utility.getDifferenceOfDays(activities.get(activities.size() - 1).getDate());
            if (differenceOfDays > 0) {
                insertMissingDaysActivities(differenceOfDays);
            }
        }
        // The date query goes to the database, so it also sees rows just inserted for missed days
        // and does not add a duplicate for the current date.
        if (activities.size() == 0 || activityDao.queryBuilder().where(
                ActivityDao.Properties.Date.eq(Utility.getCurrentDate())).list().size() == 0) {
            Activity activity = new Activity();
            activity.setDate(Utility.getCurrentDate());
            activityDao.insert(activity);
            activities.add(activity);
        }
        fragments = new ArrayList<>();
        for (int i = 0; i < activities.size(); i++) {
            // When the screen is recreated, the pages come back under the pager's tags before
            // this runs. They are kept and given their day, since the pager only asks getItem
            // for pages that it does not find.
            DailyActivityFragment dailyActivityFragment = (DailyActivityFragment) fm.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
            if (dailyActivityFragment == null)
                dailyActivityFragment = new DailyActivityFragment();
            else
                dailyActivityFragment.setActivity(activities.get(i));
            // Each fragment is added at the same index as its row, which getItem relies on.
            fragments.add(dailyActivityFragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        DailyActivityFragment dailyActivityFragment = fragments.get(position);
        // Binding the row on every request keeps newly created fragments tied to their day.
        dailyActivityFragment.setActivity(activities.get(position));
        return dailyActivityFragment;
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    /**
     * Dates have the form "Mon DD, YYYY". Each pass reads the last row, which is the one just
     * added, so the new days follow one another. For example, a last row of "Dec 31" in year Y
     * makes 32 exceed the month's length; the next month is "Jan", so the new row is "Jan 01,
     * Y+1". Days below 10 are zero-padded to two digits.
     */
    private void insertMissingDaysActivities(int noOfDays) {
        for (int i = 0; i < noOfDays; i++) {
            String[] lastFullDate = activities.get(activities.size() - 1).getDate().split(",");
            String monthOfLastDate = lastFullDate[0].split(" ")[0];
            int dayOfLastDate = Integer.parseInt(lastFullDate[0].split(" ")[1]);
            Activity activity = new Activity();
            if (dayOfLastDate + 1 <= Utility.getDaysOfMonth(monthOfLastDate)) {
                if (dayOfLastDate + 1 < 10) {
                    activity.setDate(monthOfLastDate + " 0" + String.valueOf(dayOfLastDate + 1) +
                            ", " + lastFullDate[1].trim());
                } else {
                    activity.setDate(monthOfLastDate + " " + String.valueOf(dayOfLastDate + 1) +
                            ", " + lastFullDate[1].trim());
                }
            } else {
                if (Utility.getNextMonth(monthOfLastDate).equals("Jan")) {
                    int year = Integer.parseInt(lastFullDate[1].trim());
                    year += 1;
                    activity.setDate(Utility.getNextMonth(monthOfLastDate) + " 01" +
                            ", " + String.valueOf(year));
                } else {
                    activity.setDate(Utility.getNextMonth(monthOfLastDate) + " 01" +
                            ", " + lastFullDate[1].trim());
                }
            }
            activityDao.insert(activity);
            activities.add(activity);
        }
    }
}
