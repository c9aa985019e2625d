package com.brivodex.health.watertracker.waterreminder.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivodex.health.watertracker.waterreminder.helpers.AppConstants;

/**
 * Reads and writes the app's preferences file, keyed by the names in AppConstants.
 */
public class SharedPreferencesManager {

    private static SharedPreferencesManager sharedPreferencesManager;

    public static SharedPreferencesManager getInstance() {
        if (sharedPreferencesManager == null) {
            sharedPreferencesManager = new SharedPreferencesManager();
        }
        return sharedPreferencesManager;
    }

    /**
     * Opened through AppConstants.context on each call, so that must be set first.
     */
    private SharedPreferences preferences() {
        return AppConstants.context.getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Gives AppConstants.KEY_NOT_FOUND for a key that was never set.
     */
    public String getString(String key) {
        return preferences().getString(key, AppConstants.KEY_NOT_FOUND);
    }

    public void setString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public void setInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public boolean contains(String key) {
        return preferences().contains(key);
    }
}
