/*
 * Pins down the app's arithmetic and date rules: the daily water target derived from weight, the
 * count of days between a stored date and today, the weekly labels of the long chart spans, and
 * the filling of days that have no activity. The last test reaches the private fill method of
 * DailyActivityPagerAdapter by reflection. It then works on the activities list of the adapter
 * behind a running daily screen.
 */
package com.brivodex.health.watertracker.waterreminder;

import static com.brivodex.health.watertracker.waterreminder.AppDriver.*;
import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;

import com.brivodex.health.watertracker.waterreminder.managers.ProfileManager;
import com.brivodex.health.watertracker.waterreminder.models.Activity;
import com.brivodex.health.watertracker.waterreminder.utils.Utility;
import com.brivodex.health.watertracker.waterreminder.views.activities.DailyActivity;
import com.brivodex.health.watertracker.waterreminder.views.adapters.DailyActivityPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void dailyTargetIsHalfTheWeightInPoundsAsOuncesInMl() {
        launch();
        ProfileManager profile = ProfileManager.getInstance();
        profile.setWeight("70");
        // 70 kg is 154.32 lbs; 77 oz is 2276.89 ml.
        assertEquals("2276 ml", profile.getQuantityOfWaterToDrink());
        // With the unit set to lbs the weight is halved as it stands: 151 / 2 = 75.5 oz. In both
        // cases the ml value drops its fraction: 2276.89 shows as 2276, and 76 oz, or 2247.59 ml,
        // shows as 2247.
        profile.setWeightUnit("lbs");
        profile.setWeight("151");
        // 75.5 oz is rounded to 76 before it is turned into ml.
        assertEquals("2247 ml", profile.getQuantityOfWaterToDrink());
    }

    @Test
    public void differenceOfDaysCountsAcrossMonths() {
        Calendar then = Calendar.getInstance();
        // Today's own date gives 0.
        assertEquals(0, Utility.getDifferenceOfDays(Utility.getCurrentDate()));
        then.add(Calendar.DAY_OF_MONTH, -40);
        // Going 40 days back crosses at least one month end; the date is formatted as MMM dd,
        // yyyy.
        assertEquals(40, Utility.getDifferenceOfDays(new SimpleDateFormat("MMM dd, yyyy").format(then.getTime())));
    }

    @Test
    public void weekLabelsStepSevenDaysUpToAndPastAMonthEnd() {
        Activity first = new Activity();
        first.setDate("Jan 24, 2026");
        List<Activity> days = Collections.singletonList(first);
        // The three-month, six-month and one-year spans all label weekly points counted from the
        // first activity's date. Jan 24 plus 7 days is Jan 31, and plus 14 crosses into February
        // as Feb 7, written without a leading zero.
        for (String[] labels : new String[][]{Utility.getThreeMonth(days), Utility.getSixMonth(days), Utility.getOneYear(days)}) {
            assertEquals("Jan 31", labels[1]);
            assertEquals("Feb 7", labels[2]);
        }
    }

    @Test
    public void missingDaysAreFilledAcrossAMonthEndAndAYearEnd() throws Exception {
        DailyActivity daily = startDaily();
        DailyActivityPagerAdapter pages = (DailyActivityPagerAdapter) ((ViewPager) daily.findViewById(R.id.viewPager)).getAdapter();
        // The fill method is private, so it is looked up and opened by reflection.
        Method fill = DailyActivityPagerAdapter.class.getDeclaredMethod("insertMissingDaysActivities", int.class);
        fill.setAccessible(true);
        // Each run holds the last stored date followed by the three days expected after it. One
        // run crosses from April into May, the other from December into January of the next year.
        String[][] runs = {
                {"Apr 29, 2026", "Apr 30, 2026", "May 01, 2026", "May 02, 2026"},
                {"Dec 30, 2025", "Dec 31, 2025", "Jan 01, 2026", "Jan 02, 2026"}};
        for (String[] run : runs) {
            Activity last = new Activity();
            last.setDate(run[0]);
            // The last activity is appended to the adapter's own list, and filling 3 days appends
            // the dates that follow it.
            pages.activities.add(last);
            fill.invoke(pages, 3);
            // Only the final three entries are checked, so any activities already in the list from
            // startDaily don't affect the result.
            List<Activity> filled = pages.activities.subList(pages.activities.size() - 3, pages.activities.size());
            for (int day = 0; day < 3; day++) {
                // Filled dates keep the zero-padded day, as in May 01.
                assertEquals(run[day + 1], filled.get(day).getDate());
            }
        }
    }
}
