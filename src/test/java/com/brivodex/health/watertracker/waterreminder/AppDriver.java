/*
 * Test helpers that run the app under Robolectric the way a user would. launch starts the
 * manifest's launcher activity, and proceed fills in the weight and follows the started intent to
 * the daily screen. The remaining helpers find pages, dialogs, popups and rows by what they show.
 * Steps that post work end with idle, so the main looper has run that work before the next
 * assertion. Tests share the application's single DaoSession through dao().
 */
package com.brivodex.health.watertracker.waterreminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivodex.health.watertracker.waterreminder.models.DaoSession;
import com.brivodex.health.watertracker.waterreminder.views.activities.DailyActivity;
import com.brivodex.health.watertracker.waterreminder.views.activities.ProfileActivity;
import com.brivodex.health.watertracker.waterreminder.views.fragments.DailyActivityFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Predicate;

/**
 * Drives the app as a user does: through the launcher, taps on views and the dialogs and popups
 * that they open.
 */
final class AppDriver {

    static void idle() {
        // Runs the main-looper tasks due within the next 100 ms of fake time; anything delayed
        // longer stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static WaterReminderApplication app() {
        return (WaterReminderApplication) RuntimeEnvironment.getApplication();
    }

    static DaoSession dao() {
        return app().getDaoSession();
    }

    /** Starts the launcher activity of the manifest. */
    static ProfileActivity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Fails at once if the manifest's launcher is not the profile screen, which the rest of
        // the flow expects.
        assertEquals(ProfileActivity.class.getName(), launch.getComponent().getClassName());
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    /** Types the weight on the first start, taps Proceed and opens the daily screen. */
    static DailyActivity proceed(ProfileActivity profile, String weight) {
        ((EditText) profile.findViewById(R.id.weight)).setText(weight);
        profile.findViewById(R.id.proceed).performClick();
        return follow(profile, DailyActivity.class);
    }

    static DailyActivity startDaily() {
        return proceed(launch(), "70");
    }

    /** Opens the activity that the given one started. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so a second follow for the same
        // start gets a null intent and fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    static DailyActivityFragment page(DailyActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // This tag has the form FragmentPagerAdapter uses, android:switcher:<pager id>:<item id>,
        // so it finds the current page's fragment only while item ids equal positions.
        return (DailyActivityFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pager.getCurrentItem());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static <T extends Dialog> T dialog() {
        idle();
        // Unchecked cast: the caller's declared type picks the dialog class, and a mismatch throws
        // ClassCastException at the call site.
        return (T) ShadowDialog.getLatestDialog();
    }

    static View popup() {
        idle();
        PopupWindow window = shadowOf(app()).getLatestPopupWindow();
        return window.getContentView();
    }

    /** The row of a list that shows this text somewhere in it. */
    static View row(ViewGroup list, String text) {
        // Checks only the list's current children, so a row scrolled out of view is not found and
        // null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (first(list.getChildAt(i), view -> view instanceof TextView
                    && ((TextView) view).getText().toString().equals(text)) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the item of the popup list (a popup menu's) that shows this text. */
    static void tapListItem(String text) {
        ListView list = (ListView) first(popup(), ListView.class::isInstance);
        View item = row(list, text);
        // Passes the position the list reports for the row, so the click listener sees the same
        // index that a real tap gives.
        list.performItemClick(item, list.getPositionForView(item), 0);
        idle();
    }

    /** The first view, root included, that matches. */
    static View first(View root, Predicate<View> match) {
        // Searches depth-first with each parent before its children, so the outermost matching
        // view wins.
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
