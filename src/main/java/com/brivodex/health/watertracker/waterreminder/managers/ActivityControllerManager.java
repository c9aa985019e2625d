/*
 * Keeps one process-wide reference to the activity in front and starts other activities from it.
 * Callers register that activity with setCurrentActivity. openNewActivity and InputManager both
 * read the reference, so it must be set before either is used.
 */
package com.brivodex.health.watertracker.waterreminder.managers;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

public class ActivityControllerManager {

    private static ActivityControllerManager activityController;

    private AppCompatActivity currentActivity;

    // A private Constructor prevents any other class from instantiating.
    private ActivityControllerManager() {
    }

    public static ActivityControllerManager getInstance() {
        if (activityController == null) {
            activityController = new ActivityControllerManager();
        }
        return activityController;
    }

    public AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(AppCompatActivity activity) {
        this.currentActivity = activity;
    }

    /**
     * With stackActivities false, the current activity is finished after the start, so back
     * navigation does not return to it. With true, it stays below the new one. Nothing happens if
     * no activity was set.
     */
    public void openNewActivity(Class newActivity, boolean stackActivities) {
        if(currentActivity != null) {
            Intent intent = new Intent(currentActivity, newActivity);
            if(stackActivities) {
                currentActivity.startActivity(intent);
            } else {
                currentActivity.startActivity(intent);
                currentActivity.finish();
            }
        }
    }
}
