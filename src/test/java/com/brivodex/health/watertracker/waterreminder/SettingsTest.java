/*
 * Exercises the screens reached from the daily activity: the progress chart, the units settings
 * and the reminder settings. Screens open through the drawer's NavigationView menu or, for
 * reminders, through the options menu. Each opened fragment is found by the simple name of its
 * class, used as its tag, after idle() has run. Most checks compare what a fragment shows with
 * what SharedPreferencesManager or ProfileManager stored, and with the alarms that the shadow
 * AlarmManager holds.
 */
package com.brivodex.health.watertracker.waterreminder;

import static com.brivodex.health.watertracker.waterreminder.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TimePicker;

import com.brivodex.health.watertracker.waterreminder.helpers.AppConstants;
import com.brivodex.health.watertracker.waterreminder.managers.ProfileManager;
import com.brivodex.health.watertracker.waterreminder.managers.SharedPreferencesManager;
import com.brivodex.health.watertracker.waterreminder.utils.Utility;
import com.brivodex.health.watertracker.waterreminder.views.activities.DailyActivity;
import com.brivodex.health.watertracker.waterreminder.views.fragments.ProgressFragment;
import com.brivodex.health.watertracker.waterreminder.views.fragments.ReminderFragment;
import com.brivodex.health.watertracker.waterreminder.views.fragments.SettingsFragment;
import com.brivodex.health.watertracker.waterreminder.views.fragments.UnitsFragment;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs a drawer menu action as a tap on the item would, then returns the view of the fragment
     * it shows.
     */
    private static View open(DailyActivity daily, int drawerItem, Class<? extends Fragment> screen) {
        ((NavigationView) daily.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        return shown(daily, screen);
    }

    private static View shown(DailyActivity daily, Class<? extends Fragment> screen) {
        // Idling first lets the fragment transaction run; before that, findFragmentByTag would
        // return null.
        idle();
        return daily.getSupportFragmentManager().findFragmentByTag(screen.getSimpleName()).getView();
    }

    private static View openReminder(DailyActivity daily) {
        // The reminder screen opens from the toolbar's options menu, not from the drawer.
        shadowOf(daily).clickMenuItem(R.id.menu_reminder);
        return shown(daily, ReminderFragment.class);
    }

    private static int duration() {
        // The reminder interval in minutes, as stored.
        return SharedPreferencesManager.getInstance().getInt(AppConstants.DURATION);
    }

    @Test
    public void progressChartsConsumedBarsAgainstTheRecommendedLine() {
        DailyActivity daily = startDaily();
        // Two taps on add log 600 ml in total, as the bars below show.
        daily.findViewById(R.id.add).performClick();
        daily.findViewById(R.id.add).performClick();

        View progress = open(daily, R.id.progress, ProgressFragment.class);
        // The progress screen first shows the 2276 ml target for the default weight of 70 kg.
        assertEquals("2276", text(progress, R.id.targetWaterDrunk));
        // The add button is hidden while the progress screen is shown.
        assertFalse(daily.findViewById(R.id.add).isShown());
        CombinedChart chart = progress.findViewById(R.id.chart);
        CombinedData week = chart.getData();
        // The week view has seven points; the line holds the recommended amount and the bars what
        // was drunk.
        assertEquals(7, week.getLineData().getDataSetByIndex(0).getEntryCount());
        assertEquals(2276f, week.getLineData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        assertEquals(600f, week.getBarData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        String today = Utility.getCurrentDate().split(",")[0];
        // X index 1 is labelled with today's month and day, the part of getCurrentDate before the
        // comma.
        assertEquals(today, chart.getXAxis().getValueFormatter().getFormattedValue(1, chart.getXAxis()));

        AppCompatSpinner duration = progress.findViewById(R.id.duration);
        String[] spans = {"1 Month", "3 Month", "6 Month", "1 Year"};
        // Point counts per span: 30 daily points for one month, then four per month, giving 12, 24
        // and 48 for three, six and twelve months.
        int[] points = {30, 12, 24, 48};
        for (int span = 0; span < spans.length; span++) {
            // Spinner index 0 is the week, so the longer spans start at index 1.
            duration.setSelection(span + 1);
            idle();
            assertEquals(spans[span], duration.getSelectedItem());
            assertEquals(points[span], chart.getData().getLineData().getDataSetByIndex(0).getEntryCount());
            assertEquals(600f, chart.getData().getBarData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
            assertEquals(today, chart.getXAxis().getValueFormatter().getFormattedValue(1, chart.getXAxis()));
        }
        // Selecting an entry replaces the headline with that day's amount, 600.
        chart.getOnChartValueSelectedListener().onValueSelected(new Entry(1, 600), null);
        assertEquals("600", text(progress, R.id.targetWaterDrunk));

        // Picked again, progress still opens once, so track closes it.
        open(daily, R.id.progress, ProgressFragment.class);
        ((NavigationView) daily.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.track, 0);
        idle();
        assertNull(daily.getSupportFragmentManager().findFragmentByTag(ProgressFragment.class.getSimpleName()));
    }

    @Test
    public void unitsToggleAndRefreshTheOpenPage() {
        DailyActivity daily = startDaily();
        daily.findViewById(R.id.add).performClick();
        // Settings opens first, and its units row then opens UnitsFragment.
        open(daily, R.id.settings, SettingsFragment.class)
                .findViewById(R.id.layout_units).performClick();
        View units = shown(daily, UnitsFragment.class);
        assertEquals("ml", text(units, R.id.waterUnit));

        units.findViewById(R.id.layout_water).performClick();
        idle();
        // Tapping the water row toggles ml to oz and stores the new unit at once.
        assertEquals("oz", ProfileManager.getInstance().getWaterUnit());
        View page = page(daily).getView();
        assertEquals("oz", text(page, R.id.waterUnit));
        // The open daily page is refreshed in oz. 300 ml / 29.57 is about 10.1, shown as 10, and
        // the 2276 ml target is half of 154.32, 77.16, shown as 77.
        assertEquals("10", text(page, R.id.waterDrunk));
        assertEquals("77", text(page, R.id.targetWater));

        units.findViewById(R.id.layout_weight).performClick();
        assertEquals("lbs", text(units, R.id.weightUnit));
        assertEquals("lbs", ProfileManager.getInstance().getWeightUnit());
        // Toggling the weight unit to lbs converts the stored 70 kg to 154.32.
        assertEquals("154.32", ProfileManager.getInstance().getWeight());
    }

    @Test
    public void reminderSwitchesSetOrCancelTheAlarmAndAreStored() {
        DailyActivity daily = startDaily();
        AlarmManager alarms = (AlarmManager) daily.getSystemService(Context.ALARM_SERVICE);
        View reminder = openReminder(daily);
        SwitchCompat on = reminder.findViewById(R.id.reminder);
        SwitchCompat sound = reminder.findViewById(R.id.sound);
        // Reminders start switched on with a 60-minute interval.
        assertTrue(on.isChecked());
        assertEquals("every 60 min", text(reminder, R.id.duration));

        sound.performClick();
        assertFalse(SharedPreferencesManager.getInstance().getBoolean(AppConstants.SOUND));
        // Turning reminders off stores that choice, switches sound, vibration and LED off with it,
        // and cancels the alarm.
        on.performClick();
        assertFalse(SharedPreferencesManager.getInstance().getBoolean(AppConstants.REMINDER));
        assertFalse(SharedPreferencesManager.getInstance().getBoolean(AppConstants.VIBRATION));
        assertFalse(((SwitchCompat) reminder.findViewById(R.id.led)).isChecked());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // Turning reminders back on sets sound and LED on again, including sound that had been
        // switched off by hand, and schedules one alarm.
        on.performClick();
        assertTrue(SharedPreferencesManager.getInstance().getBoolean(AppConstants.REMINDER));
        assertTrue(SharedPreferencesManager.getInstance().getBoolean(AppConstants.SOUND));
        assertTrue(SharedPreferencesManager.getInstance().getBoolean(AppConstants.LED));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        reminder.findViewById(R.id.edit).performClick();
        // The edit dialog opens at 1 hour, so setting 30 minutes gives 60 + 30 = 90.
        AlertDialog dialog = dialog();
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentMinute(30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(90, duration());
        assertEquals("every 1 hour and 30 min", text(reminder, R.id.duration));

        // With reminders off, a new interval is stored but sets no alarm.
        on.performClick();
        // Here 1 hour and 45 minutes gives 105.
        reminder.findViewById(R.id.edit).performClick();
        dialog = dialog();
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentMinute(45);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(105, duration());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void intervalSnapsToFiveMinuteStepsAndRefusesZero() {
        View reminder = openReminder(startDaily());
        reminder.findViewById(R.id.layout_timings).performClick();
        AlertDialog dialog = dialog();
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        // The picker opens on the stored 60 minutes, shown as 1 hour and 0 minutes.
        assertEquals(1, (int) picker.getCurrentHour());
        picker.setCurrentMinute(1);
        // Minutes move in five-minute steps: 1 reads back as 5, while 4 and 56 both read back as
        // 0.
        assertEquals(5, (int) picker.getCurrentMinute());
        picker.setCurrentMinute(4);
        assertEquals(0, (int) picker.getCurrentMinute());
        picker.setCurrentMinute(56);
        assertEquals(0, (int) picker.getCurrentMinute());
        // Zero hours with zero minutes is no interval at all, so Ok leaves the stored 60 in place.
        picker.setCurrentHour(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(60, duration());
        assertEquals("every 60 min", text(reminder, R.id.duration));

        // Ok with the picker left as it opened stores nothing either.
        reminder.findViewById(R.id.layout_timings).performClick();
        dialog = dialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(60, duration());

        reminder.findViewById(R.id.layout_timings).performClick();
        dialog = dialog();
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentMinute(6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Minute 6 is taken as 10, so 1 hour and 10 minutes stores 70.
        assertEquals(70, duration());
    }
}
