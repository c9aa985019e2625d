/*
 * Shows one day's water intake: the date, the total drunk, the target, a percent on a wave
 * progress view, and a four-column grid of single drink entries. setActivity must run before the
 * view is created, since onCreateView reads the record it binds. setActivity fills a zero target
 * from the profile and loads the day's entries from the database. Afterwards onCreateView,
 * addWaterDrunk and the adapter callbacks all work on that one entry list, recomputing totals from
 * amount strings whose first space-separated token is the number.
 */
package com.brivodex.health.watertracker.waterreminder.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivodex.health.watertracker.waterreminder.R;
import com.brivodex.health.watertracker.waterreminder.WaterReminderApplication;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnWaterDrunkUpdateOrDelete;
import com.brivodex.health.watertracker.waterreminder.managers.ActivityControllerManager;
import com.brivodex.health.watertracker.waterreminder.managers.ProfileManager;
import com.brivodex.health.watertracker.waterreminder.models.Activity;
import com.brivodex.health.watertracker.waterreminder.models.ActivityDao;
import com.brivodex.health.watertracker.waterreminder.models.DaoSession;
import com.brivodex.health.watertracker.waterreminder.models.WaterDrunk;
import com.brivodex.health.watertracker.waterreminder.models.WaterDrunkDao;
import com.brivodex.health.watertracker.waterreminder.utils.Utility;
import com.brivodex.health.watertracker.waterreminder.views.adapters.WaterDrunkAdapter;

import java.util.ArrayList;
import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

public class DailyActivityFragment extends Fragment implements OnWaterDrunkUpdateOrDelete {
    public Activity activity;

    private DaoSession daoSession;
    private ActivityDao activityDao;

    private WaterDrunkAdapter waterDrunkAdapter;

    private TextView date, totalWaterDrunk, targetWaterDrunk, percent, waterUnit;
    private WaveLoadingView waterDrunkProgress;

    private RecyclerView recyclerView;

    /**
     * The DAO session is reached through the application of the activity that
     * ActivityControllerManager reports as current, so one must be registered when this runs. A
     * zero target takes the number from the profile quantity, e.g. "2000 ml" gives 2000.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        daoSession = ((WaterReminderApplication) ActivityControllerManager.getInstance().getCurrentActivity().getApplication()).getDaoSession();
        activityDao = daoSession.getActivityDao();

        if (this.activity.getTargetDrunk() == 0)
            this.activity.setTargetDrunk(Float.parseFloat(ProfileManager.getInstance().getQuantityOfWaterToDrink().split(" ")[0]));

        // Entries are matched by the day record's id. An empty result is replaced by a new
        // ArrayList, and addWaterDrunk later appends to that list.
        List<WaterDrunk> waterDrunks = daoSession.getWaterDrunkDao().queryBuilder().where(WaterDrunkDao.Properties.ActivityId.eq(this.activity.getId())).list();

        if (waterDrunks.size() > 0) {
            this.activity.setWaterDrunks(waterDrunks);
        } else {
            this.activity.setWaterDrunks(new ArrayList<WaterDrunk>());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_daily_activity, container, false);
        // Setting a null listener still marks the parent clickable in Android, so it takes taps
        // that would otherwise reach views beneath it.
        rootView.findViewById(R.id.parentLayout).setOnClickListener(null);

        date = (TextView) rootView.findViewById(R.id.date);
        totalWaterDrunk = (TextView) rootView.findViewById(R.id.waterDrunk);
        targetWaterDrunk = (TextView) rootView.findViewById(R.id.targetWater);
        waterUnit = (TextView) rootView.findViewById(R.id.waterUnit);
        percent = (TextView) rootView.findViewById(R.id.percent);
        waterDrunkProgress = (WaveLoadingView) rootView.findViewById(R.id.progress);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // The adapter gets the record's own entry list, so changes made through either side show
        // up in getWaterDrunk.
        waterDrunkAdapter = new WaterDrunkAdapter(activity.getWaterDrunks(),getContext(),this, ProfileManager.getInstance().getWaterUnit());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(waterDrunkAdapter);
        date.setText(this.activity.getDate());

        updateWaterDrunkActivity();

        return rootView;
    }

    /**
     * Sums the integer before the first space of each entry, which is taken as ml. For any unit
     * other than "ml" the sum is divided by 29.57 and rounded: 250 + 500 = 750 ml becomes 25 oz.
     * An entry whose first token is not an integer throws NumberFormatException.
     */
    private int getWaterDrunk() {
        int waterDrunk = 0;

        for (WaterDrunk water : this.activity.getWaterDrunks()) {
            waterDrunk += Integer.parseInt(water.getQuantity().split(" ")[0]);
        }


        if (!ProfileManager.getInstance().getWaterUnit().equals("ml")) {
            waterDrunk = Math.round((float) waterDrunk/29.57f);
        }

        return waterDrunk;
    }

    /**
     * The total is divided by the profile target, not by the record's stored target. In oz it is
     * divided by the target converted through Utility. Example: 750 ml of a 2000 ml target gives
     * 37.5, which callers cast to 37.
     */
    private float getPercentOfDrunkWater() {
        float percent;
        if (ProfileManager.getInstance().getWaterUnit().equals("ml")) {
            percent = ((float) getWaterDrunk() / Float.parseFloat(ProfileManager.getInstance().getQuantityOfWaterToDrink().split(" ")[0])) * 100;
        }
        else {
            percent = ((float) getWaterDrunk() / Utility.getQuantityOfWaterToDrinkInOz(ProfileManager.getInstance().getQuantityOfWaterToDrink().split(" ")[0])) * 100;
        }

        return percent;

    }

    public void updateWaterDrunkActivity() {
        // The percent label reads the value back from the progress view, so it shows whatever the
        // view holds after the int cast.
        waterDrunkProgress.setProgressValue((int) getPercentOfDrunkWater());
        waterDrunkProgress.startAnimation();
        percent.setText(String.valueOf(waterDrunkProgress.getProgressValue()) + " %");

        totalWaterDrunk.setText(String.valueOf(getWaterDrunk()));

        // Only "oz" gets the converted target; every other unit shows the "ml" label and the raw
        // profile number.
        if (ProfileManager.getInstance().getWaterUnit().equals("oz")) {
            waterUnit.setText("oz");
            targetWaterDrunk.setText(String.valueOf(Utility.getQuantityOfWaterToDrinkInOz(ProfileManager.getInstance().getQuantityOfWaterToDrink().split(" ")[0])));
        }
        else {
            waterUnit.setText("ml");
            targetWaterDrunk.setText(ProfileManager.getInstance().getQuantityOfWaterToDrink().split(" ")[0]);
        }

        // Passes the current unit so the adapter's entries follow a unit change.
        waterDrunkAdapter.updateWaterUnit(ProfileManager.getInstance().getWaterUnit());
    }

    /**
     * Appends to the shared list, saves the day record, then hands the list to the adapter. The
     * progress value is refreshed without restarting the wave animation.
     */
    public void addWaterDrunk(WaterDrunk waterDrunk) {
        this.activity.getWaterDrunks().add(waterDrunk);
        activityDao.update(this.activity);
        totalWaterDrunk.setText(String.valueOf(getWaterDrunk()));

        waterDrunkAdapter.swapData(this.activity.getWaterDrunks());

        waterDrunkProgress.setProgressValue((int) getPercentOfDrunkWater());
        percent.setText(String.valueOf(waterDrunkProgress.getProgressValue()) + " %");
    }


    /**
     * Adapter callback run after it changes the shared list. Only the total and percent are
     * recomputed, since the grid is already up to date.
     */
    @Override
    public void delete() {
        totalWaterDrunk.setText(String.valueOf(getWaterDrunk()));

        waterDrunkProgress.setProgressValue((int) getPercentOfDrunkWater());
        percent.setText(String.valueOf(waterDrunkProgress.getProgressValue()) + " %");
    }

    @Override
    public void update() {
        totalWaterDrunk.setText(String.valueOf(getWaterDrunk()));

        waterDrunkProgress.setProgressValue((int) getPercentOfDrunkWater());
        percent.setText(String.valueOf(waterDrunkProgress.getProgressValue()) + " %");
    }
}
