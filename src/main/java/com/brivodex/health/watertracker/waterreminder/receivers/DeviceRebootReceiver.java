/*
 * Reschedules the reminder through Utility.setReminder on every broadcast it receives, without
 * checking the intent's action or the stored REMINDER flag.
 */
package com.brivodex.health.watertracker.waterreminder.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivodex.health.watertracker.waterreminder.utils.Utility;

public class DeviceRebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Utility.setReminder(context);
    }
}
