/*
 * Robolectric tests of the daily screen, each starting from a fresh app and passing through the
 * profile screen with a 70 kg weight. They cover the pages from first use to today, logging with
 * the plus button, choosing and editing cups, editing and deleting a logged drink, and the date
 * menu. They also cover the drawer's links and the order in which back closes things. State is
 * checked both on screen and in the database, through AppDriver's shared session.
 */
package com.brivodex.health.watertracker.waterreminder;

import static com.brivodex.health.watertracker.waterreminder.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.brivodex.health.watertracker.waterreminder.models.Activity;
import com.brivodex.health.watertracker.waterreminder.models.WaterDrunk;
import com.brivodex.health.watertracker.waterreminder.models.WaterSelection;
import com.brivodex.health.watertracker.waterreminder.models.WaterSelectionDao;
import com.brivodex.health.watertracker.waterreminder.utils.Utility;
import com.brivodex.health.watertracker.waterreminder.views.activities.DailyActivity;
import com.brivodex.health.watertracker.waterreminder.views.activities.ProfileActivity;
import com.brivodex.health.watertracker.waterreminder.views.fragments.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.itangqi.waveloadingview.WaveLoadingView;

@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest {

    /**
     * Captured at construction so restoreLocale can undo the French default that one test sets;
     * otherwise later tests would format dates in French.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Goes back across month and year ends; for example, 3 days before the 2nd of a month is the
     * second-to-last day of the month before.
     */
    private static Calendar daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar;
    }

    private static String date(Calendar calendar) {
        // Uses English month names, the form the app's dates are expected in whatever the default
        // locale.
        return new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(calendar.getTime());
    }

    /** A day stored by an earlier use of the app, before this start. */
    private static DailyActivity startWithFirstUse(int daysAgo) {
        // The profile screen is launched before the row is inserted, so the seeded day is already
        // in the database when Proceed opens the daily screen.
        ProfileActivity profile = launch();
        Activity first = new Activity();
        first.setDate(date(daysAgo(daysAgo)));
        dao().getActivityDao().insert(first);
        return proceed(profile, "70");
    }

    private static WaterSelection selectedCup() {
        // unique throws if more than one cup is selected, so callers also test that the selection
        // is exclusive.
        return dao().getWaterSelectionDao().queryBuilder().where(WaterSelectionDao.Properties.Selected.eq(true)).unique();
    }

    private static int shownShape(DailyActivity daily) {
        // Gives the resource id the image was created from, so shapes compare by drawable
        // resource.
        return shadowOf(((ImageView) daily.findViewById(R.id.shape)).getDrawable()).getCreatedFromResId();
    }

    private static RecyclerView openCups(DailyActivity daily) {
        daily.findViewById(R.id.waterSelection).performClick();
        return popup().findViewById(R.id.recyclerView);
    }

    @Test
    public void pagesRunFromFirstUseToTodayAndShowTheDay() {
        // First used on the last day of the month before, so the missing days cross a month end.
        int back = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        DailyActivity daily = startWithFirstUse(back);

        ViewPager pager = daily.findViewById(R.id.viewPager);
        // Example: on the 5th, back is 5 and first use was the last day of the month before,
        // giving 6 pages with today at index 5.
        assertEquals(back + 1, pager.getAdapter().getCount());
        assertEquals(back, pager.getCurrentItem());
        List<Activity> days = dao().getActivityDao().loadAll();
        // Each missing day got its own stored row: entry i holds the date back - i days ago, and
        // the last entry is today.
        for (int day = 0; day <= back; day++) {
            assertEquals(date(daysAgo(back - day)), days.get(day).getDate());
        }
        View page = page(daily).getView();
        assertEquals(Utility.getCurrentDate(), text(page, R.id.date));
        assertEquals("0", text(page, R.id.waterDrunk));
        // 70 kg is 154.32 lbs; half of it, 77 oz, is 2276 ml.
        assertEquals("2276", text(page, R.id.targetWater));
        assertEquals("ml", text(page, R.id.waterUnit));
        assertEquals("0 %", text(page, R.id.percent));
    }

    @Test
    public void plusLogsOneServingOfTheSelectedCupOnTheDay() {
        DailyActivity daily = startDaily();

        daily.findViewById(R.id.add).performClick();
        idle();

        // One tap stores a single drink of the selected 300 ml cup, with amount 1, on the shown
        // day's row.
        WaterDrunk drunk = dao().getWaterDrunkDao().loadAll().get(0);
        assertEquals("300 ml", drunk.getQuantity());
        assertEquals(1f, drunk.getAmount(), 0);
        assertEquals(page(daily).activity.getId(), drunk.getActivityId());
        View page = page(daily).getView();
        assertEquals("300", text(page, R.id.waterDrunk));
        // 300 of 2276 ml is 13.18 %, shown and drawn as 13.
        assertEquals("13 %", text(page, R.id.percent));
        assertEquals(13, ((WaveLoadingView) page.findViewById(R.id.progress)).getProgressValue());
        RecyclerView drinks = page.findViewById(R.id.recyclerView);
        assertEquals("300 ml", text(drinks.getChildAt(0), R.id.quantity));

        // Recreated, as on rotation, the screen logs on the page that it shows.
        ActivityController<DailyActivity> again = Robolectric.buildActivity(DailyActivity.class).setup().recreate();
        idle();
        again.get().findViewById(R.id.add).performClick();
        // The second tap adds another 300 ml to the same day, so the total reaches 600.
        assertEquals("600", text(page(again.get()).getView(), R.id.waterDrunk));
    }

    @Test
    public void pickedCupChangesTheShapeAndWhatPlusLogs() {
        DailyActivity daily = startDaily();
        // The first start seeds eight cups, with the 300 ml one selected and shown as shape8.
        assertEquals(8, dao().getWaterSelectionDao().count());
        assertEquals("300 ml", selectedCup().getQuantity());
        assertEquals(R.drawable.shape8, shownShape(daily));

        RecyclerView cups = openCups(daily);
        // Rows are found by their text, so this depends on the list showing a 500 ml cup.
        row(cups, "500 ml").performClick();
        idle();

        assertEquals("500 ml", selectedCup().getQuantity());
        // Picking a cup also clears the old selection, so exactly one row stays selected.
        assertEquals(1, dao().getWaterSelectionDao().queryBuilder().where(WaterSelectionDao.Properties.Selected.eq(true)).count());
        assertEquals(R.drawable.shape3, shownShape(daily));
        daily.findViewById(R.id.add).performClick();
        assertEquals("500 ml", dao().getWaterDrunkDao().loadAll().get(0).getQuantity());
    }

    @Test
    public void customCupIsCreatedEditedAndDeleted() {
        DailyActivity daily = startDaily();
        RecyclerView cups = openCups(daily);
        // Built-in cups hide their edit button.
        assertEquals(View.GONE, row(cups, "300 ml").findViewById(R.id.edit).getVisibility());
        // The create button sits in the first row of the list.
        cups.getChildAt(0).findViewById(R.id.create).performClick();
        View form = popup();
        // Saving with no quantity typed must not add a cup, so the count stays at eight.
        form.findViewById(R.id.save).performClick();
        assertEquals(8, dao().getWaterSelectionDao().count());

        ((EditText) form.findViewById(R.id.quantity)).setText("250");
        form.findViewById(R.id.shape5).performClick();
        form.findViewById(R.id.save).performClick();
        // unique finds the one cup typed Custom. The typed 250 is stored with its unit as "250
        // ml", and the tapped shape5 button is stored as shape 5.
        WaterSelection custom = dao().getWaterSelectionDao().queryBuilder().where(WaterSelectionDao.Properties.Type.eq("Custom")).unique();
        assertEquals("250 ml", custom.getQuantity());
        assertEquals(5, custom.getShape());

        row(openCups(daily), "250 ml").findViewById(R.id.edit).performClick();
        form = popup();
        assertEquals("250", text(form, R.id.quantity));
        ((EditText) form.findViewById(R.id.quantity)).setText("350");
        form.findViewById(R.id.shape2).performClick();
        form.findViewById(R.id.save).performClick();
        // Clearing the session cache makes the load below read the saved row from the database
        // rather than return a cached object.
        dao().clear();
        custom = dao().getWaterSelectionDao().load(custom.getId());
        assertEquals("350 ml", custom.getQuantity());
        assertEquals(2, custom.getShape());

        row(openCups(daily), "350 ml").findViewById(R.id.delete).performClick();
        // Deleting takes the count back to the eight built-in cups.
        assertEquals(8, dao().getWaterSelectionDao().count());
        assertNull(dao().getWaterSelectionDao().load(custom.getId()));
    }

    @Test
    public void loggedDrinkIsEditedWithTheSeekBarAndDeleted() {
        DailyActivity daily = startDaily();
        daily.findViewById(R.id.add).performClick();
        idle();
        View page = page(daily).getView();
        RecyclerView drinks = page.findViewById(R.id.recyclerView);

        drinks.getChildAt(0).performClick();
        AlertDialog dialog = dialog();
        SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        // A full 300 ml serving opens at progress 4; progress 2 shows 150 and, once confirmed,
        // stores amount 0.5.
        assertEquals(4, seekBar.getProgress());
        seekBar.setProgress(2);
        assertEquals("150", ((EditText) dialog.findViewById(R.id.quantity)).getText().toString());
        seekBar.setProgress(0);
        // Progress 0 is pushed back to 1, so the seek bar cannot cut a drink to nothing.
        assertEquals(1, seekBar.getProgress());
        seekBar.setProgress(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0.5f, dao().getWaterDrunkDao().loadAll().get(0).getAmount(), 0);
        // The list row shows the new quantity as soon as the dialog is confirmed.
        assertEquals("150 ml", text(drinks.getChildAt(0), R.id.quantity));

        // Two dialogs opened by a double tap: each keeps its own seek bar and quantity.
        drinks.getChildAt(0).performClick();
        AlertDialog below = dialog();
        drinks.getChildAt(0).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((SeekBar) below.findViewById(R.id.seekBar)).setProgress(3);
        assertEquals("200", ((EditText) below.findViewById(R.id.quantity)).getText().toString());
        below.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0.66f, dao().getWaterDrunkDao().loadAll().get(0).getAmount(), 0);

        drinks.getChildAt(0).performClick();
        ((AlertDialog) dialog()).findViewById(R.id.delete).performClick();
        idle();
        // Removing the only drink brings the total and the percent back to 0.
        assertEquals(0, dao().getWaterDrunkDao().count());
        assertEquals("0", text(page, R.id.waterDrunk));
        assertEquals("0 %", text(page, R.id.percent));
    }

    @Test
    public void dateMenuGoesToTodayYesterdayOrAPickedDay() {
        DailyActivity daily = startWithFirstUse(3);
        ViewPager pager = daily.findViewById(R.id.viewPager);
        // Dates are kept in English whatever the device's language.
        Locale.setDefault(Locale.FRENCH);
        // Only the default locale changed, and today's date text still matches the English form.
        assertEquals(date(daysAgo(0)), Utility.getCurrentDate());

        shadowOf(daily).clickMenuItem(R.id.menu_date);
        tapListItem("Yesterday");
        // With first use 3 days ago there are pages 0 to 3, today last, so Yesterday goes to page
        // 2.
        assertEquals(2, pager.getCurrentItem());
        shadowOf(daily).clickMenuItem(R.id.menu_date);
        tapListItem("Today");
        assertEquals(3, pager.getCurrentItem());

        shadowOf(daily).clickMenuItem(R.id.menu_date);
        tapListItem("Pick a date");
        DatePickerDialog picker = dialog();
        Calendar first = daysAgo(3);
        picker.updateDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Picking the first-use day goes to page 0.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void drawerTrackClosesScreensAndStoreLinksFallBackToTheWeb() {
        DailyActivity daily = startDaily();
        NavigationView drawer = daily.findViewById(R.id.nav_view);
        // Settings opens as a fragment tagged with its class name on top of the daily screen;
        // Track removes it, and the plus button shows again.
        drawer.getMenu().performIdentifierAction(R.id.settings, 0);
        idle();
        assertNotNull(daily.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getSimpleName()));
        drawer.getMenu().performIdentifierAction(R.id.track, 0);
        idle();
        assertNull(daily.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getSimpleName()));
        assertTrue(daily.findViewById(R.id.add).isShown());

        String id = daily.getPackageName();
        drawer.getMenu().performIdentifierAction(R.id.rateus, 0);
        // With no store app installed, Rate us opens the web page for this package id.
        assertEquals("https://play.google.com/store/apps/details?id=" + id, shadowOf(daily).getNextStartedActivity().getDataString());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Once the store's package is installed, the same item switches to a market link.
        shadowOf(daily.getPackageManager()).installPackage(store);
        drawer.getMenu().performIdentifierAction(R.id.rateus, 0);
        assertEquals("market://details?id=" + id, shadowOf(daily).getNextStartedActivity().getDataString());

        drawer.getMenu().performIdentifierAction(R.id.moreapps, 0);
        // checkActivities is still off here, so Robolectric starts the market link without needing
        // an app that handles it.
        assertEquals("market://developer?id=Example+Studio", shadowOf(daily).getNextStartedActivity().getDataString());
        // Without an app for market links, the web page opens in the browser.
        shadowOf(daily.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=example.studio"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        // Only the web intent has a resolver, so the market link finds no activity and the web
        // page is started instead.
        shadowOf(daily.getPackageManager()).addResolveInfoForIntent(web, browser);
        drawer.getMenu().performIdentifierAction(R.id.moreapps, 0);
        assertEquals(web.getData(), shadowOf(daily).getNextStartedActivity().getData());
    }

    @Test
    public void backClosesDrawerPopupAndScreensBeforeTheQuitDialog() {
        DailyActivity daily = startDaily();
        DrawerLayout drawer = daily.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open must not show the quit dialog.
        daily.onBackPressed();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        drawer.closeDrawer(GravityCompat.START, false);

        daily.findViewById(R.id.waterSelection).performClick();
        PopupWindow cups = shadowOf(daily.getApplication()).getLatestPopupWindow();
        daily.onBackPressed();
        // With the cup popup open, back dismisses the popup.
        assertFalse(cups.isShowing());

        ((NavigationView) daily.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.settings, 0);
        idle();
        daily.onBackPressed();
        idle();
        assertNull(daily.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getSimpleName()));
        assertNull(ShadowDialog.getLatestDialog());
        // Back on Settings removes that fragment and neither asks to quit nor finishes the screen.
        assertFalse(daily.isFinishing());

        daily.onBackPressed();
        AlertDialog quit = dialog();
        assertTrue(quit.isShowing());
        // Back on the bare daily screen opens a dialog whose message contains "quit".
        assertTrue(text(quit.getWindow().getDecorView(), android.R.id.message).contains("quit"));
    }
}
