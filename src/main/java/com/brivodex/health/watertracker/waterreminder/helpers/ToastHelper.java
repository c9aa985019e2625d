/*
 * Shows a short toast through the shared AppConstants.context, but only while
 * AppConstants.DEBUG_MODE is on.
 */
package com.brivodex.health.watertracker.waterreminder.helpers;

import android.widget.Toast;

public class ToastHelper {
    public static void makeToast(String toastNotification) {
        if (AppConstants.DEBUG_MODE) {
            Toast.makeText(AppConstants.context, toastNotification, Toast.LENGTH_SHORT).show();
        }
    }
}
