/*
 * Drives ProfileActivity under Robolectric through four cases: first-run setup, rejected weights,
 * the jump straight to the daily screen once a profile exists, and editing the weight from the
 * daily screen's drawer. Each test reads its results from three places: the on-screen views, the
 * ProfileManager and SharedPreferencesManager singletons, and the shadow of the AlarmManager.
 * Wake-up and sleep times are set in TimePickerDialogs. Each dialog is confirmed with its positive
 * button, and idle() is called before the label is checked.
 */
package com.brivodex.health.watertracker.waterreminder;

import static com.brivodex.health.watertracker.waterreminder.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brivodex.health.watertracker.waterreminder.helpers.AppConstants;
import com.brivodex.health.watertracker.waterreminder.managers.ProfileManager;
import com.brivodex.health.watertracker.waterreminder.managers.SharedPreferencesManager;
import com.brivodex.health.watertracker.waterreminder.views.activities.DailyActivity;
import com.brivodex.health.watertracker.waterreminder.views.activities.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Gets the application's AlarmManager so a test can check through its shadow whether a
     * reminder alarm was scheduled.
     */
    private static AlarmManager alarms() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    private static EditText weight(ProfileActivity profile) {
        return profile.findViewById(R.id.weight);
    }

    @Test
    public void firstStartSeedsDefaultsAndProceedStoresTheProfile() {
        ProfileActivity profile = launch();
        // On a first start the ml and kg boxes are checked and the weight field is empty.
        assertTrue(((CheckBox) profile.findViewById(R.id.ml)).isChecked());
        assertTrue(((CheckBox) profile.findViewById(R.id.kg)).isChecked());
        assertEquals("", weight(profile).getText().toString());
        // The default wake-up and sleep labels are 7:00 AM and 10:00 PM, in 12-hour form.
        assertEquals("7:00 AM", text(profile.findViewById(android.R.id.content), R.id.wakeUp));
        assertEquals("10:00 PM", text(profile.findViewById(android.R.id.content), R.id.sleep));

        weight(profile).setText("70");
        // Switching to lbs converts the typed weight in place: 70 kg times about 2.2046 gives
        // 154.32, shown with two decimals.
        profile.findViewById(R.id.lbs).performClick();
        assertEquals("154.32", weight(profile).getText().toString());
        // The kg and lbs boxes work as a pair: checking one unchecks the other, and the new unit
        // is stored at once, not on proceed.
        assertFalse(((CheckBox) profile.findViewById(R.id.kg)).isChecked());
        assertEquals("lbs", ProfileManager.getInstance().getWeightUnit());
        profile.findViewById(R.id.kg).performClick();
        // Converting 154.32 back gives 70.0 rather than the typed 70, so the field's original text
        // is not restored.
        assertEquals("70.0", weight(profile).getText().toString());
        profile.findViewById(R.id.oz).performClick();
        assertFalse(((CheckBox) profile.findViewById(R.id.ml)).isChecked());
        assertEquals("oz", ProfileManager.getInstance().getWaterUnit());

        profile.findViewById(R.id.wakeUp).performClick();
        // Clicking the wake-up label opens a TimePickerDialog; updateTime sets 6:30 and the
        // positive button applies it.
        TimePickerDialog picker = dialog();
        picker.updateTime(6, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("6:30 AM", text(profile.findViewById(android.R.id.content), R.id.wakeUp));
        profile.findViewById(R.id.sleep).performClick();
        picker = dialog();
        // 23:15 is picked for sleep; its result is checked only through the stored profile below.
        picker.updateTime(23, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        proceed(profile, "70.0");
        assertTrue(profile.isFinishing());
        // The profile is stored as one comma-joined string: water unit, weight unit, weight,
        // wake-up text, then sleep text.
        assertEquals("oz,kg,70.0,6:30 AM,23:15 PM", SharedPreferencesManager.getInstance().getString(AppConstants.PROFILE));
        // Proceeding with a valid weight also schedules the first reminder alarm.
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
    }

    @Test
    public void emptyOrDotWeightStaysOnTheScreenAndStoresNothing() {
        ProfileActivity profile = launch();
        // An empty field and a lone dot both count as no weight, so proceed starts nothing.
        for (String typed : new String[]{"", "."}) {
            weight(profile).setText(typed);
            profile.findViewById(R.id.proceed).performClick();
            assertNull(shadowOf(profile).getNextStartedActivity());
        }
        // The unit is switched and stored even when the field holds no weight to convert.
        profile.findViewById(R.id.lbs).performClick();
        assertEquals("lbs", text(profile.findViewById(android.R.id.content), R.id.unit));
        assertEquals("lbs", ProfileManager.getInstance().getWeightUnit());
        // With the field cleared, switching back to kg still stores kg, because there is no weight
        // to convert.
        weight(profile).setText("");
        profile.findViewById(R.id.kg).performClick();
        assertEquals("kg", ProfileManager.getInstance().getWeightUnit());
        assertFalse(profile.isFinishing());
        // Nothing marks the first run as done, and the stored weight keeps its default of 0.
        assertFalse(SharedPreferencesManager.getInstance().contains(AppConstants.FIRST_RUN));
        assertEquals("0", ProfileManager.getInstance().getWeight());
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    }

    @Test
    public void laterStartsGoStraightToTheDailyScreen() {
        // After startDaily(), a fresh ProfileActivity forwards to DailyActivity and finishes
        // without showing the form.
        startDaily();
        ProfileActivity again = launch();
        assertEquals(DailyActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void drawerProfileEditsTheWeightAndRefreshesThePages() {
        DailyActivity daily = startDaily();
        ((NavigationView) daily.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.profile, 0);
        // The drawer's profile item starts ProfileActivity for a result; building the activity
        // from that intent gives the edit form, filled with the stored 70.
        ShadowActivity.IntentForResult request = shadowOf(daily).getNextStartedActivityForResult();
        ProfileActivity edit = Robolectric.buildActivity(ProfileActivity.class, request.intent).setup().get();
        assertEquals("70", weight(edit).getText().toString());

        weight(edit).setText("");
        // Back and the home button are both tried with an unusable weight; neither one finishes
        // the screen or changes the stored 70.
        edit.onBackPressed();
        weight(edit).setText(".");
        edit.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertFalse(edit.isFinishing());
        assertEquals("70", ProfileManager.getInstance().getWeight());

        weight(edit).setText("80");
        edit.findViewById(R.id.proceed).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("80", ProfileManager.getInstance().getWeight());
        // Robolectric does not route the edit screen's result to its caller, so the result is
        // handed to DailyActivity by hand before the page is read.
        shadowOf(daily).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
        // 80 kg is 176.37 lbs; half of it, 88 oz, is 2602 ml.
        assertEquals("2602", text(page(daily).getView(), R.id.targetWater));
    }
}
