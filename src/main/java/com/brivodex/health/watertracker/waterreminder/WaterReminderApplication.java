package com.brivodex.health.watertracker.waterreminder;

import android.app.Application;

import com.brivodex.health.watertracker.waterreminder.helpers.AppConstants;
import com.brivodex.health.watertracker.waterreminder.models.DaoMaster;
import com.brivodex.health.watertracker.waterreminder.models.DaoSession;

/**
 * Sets the context that ToastHelper and the preferences read, and holds the one DAO session that
 * every screen shares.
 */
public class WaterReminderApplication extends Application {

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConstants.context = this;
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "water-reminder-db").getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
