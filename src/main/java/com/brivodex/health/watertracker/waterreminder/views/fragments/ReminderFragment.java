/*
 * Lets the user turn water reminders on or off, choose sound, vibration and LED, and set the
 * interval between reminders, with every choice kept in SharedPreferencesManager. onCreateView
 * restores the switches from stored flags before attaching listeners, and onCheckedChanged then
 * writes each toggle back. The master switch drives the other three switches and schedules or
 * cancels through Utility. The interval is picked in a dialog whose TimePicker is read as the
 * hours and minutes of a duration, and the minutes field carries the picked value from the
 * picker's listener to the OK button. onDestroyView restores the title and add button for
 * whichever screen is underneath.
 */
package com.brivodex.health.watertracker.waterreminder.views.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brivodex.health.watertracker.waterreminder.R;
import com.brivodex.health.watertracker.waterreminder.helpers.AppConstants;
import com.brivodex.health.watertracker.waterreminder.helpers.ToastHelper;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnFragmentOpenedListener;
import com.brivodex.health.watertracker.waterreminder.managers.SharedPreferencesManager;
import com.brivodex.health.watertracker.waterreminder.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public class ReminderFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private SwitchCompat reminder, sound, vibration, led;
    private View layout_timings;
    private TextView duration;
    private ImageButton edit;
    /**
     * Minute step of the interval picker: picked minutes are snapped to multiples of 5.
     */
    final int TIME_PICKER_INTERVAL = 5;
    /**
     * Set while the time listener itself calls setCurrentMinute, so the callback that call
     * triggers is skipped instead of snapping again.
     */
    boolean mIgnoreEvent = false;
    /**
     * Interval picked in the open dialog, in minutes. It is reset to 0 when the dialog opens and
     * after a successful OK, and it stays 0 until the picker reports a change, so OK without
     * moving the picker shows the invalid-interval toast.
     */
    private int minutes;
    private OnFragmentOpenedListener activityListener;
    private NativeExpressAdView nativeExpressAdView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnFragmentOpenedListener. onCreate and onDestroyView
        // call it without a null check, so a wrong host fails here with a clearer message.
        try {
            activityListener = (OnFragmentOpenedListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentOpened");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on activityListener, which onAttach sets before onCreate runs.
        activityListener.hideAddButton(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(AppConstants.REMINDER);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder, container, false);
        // setOnClickListener makes the root clickable even with a null listener, so taps are
        // consumed here and do not reach the fragment that SettingsFragment leaves beneath this
        // one when it adds it.
        view.findViewById(R.id.parentLayout).setOnClickListener(null);
        reminder = (SwitchCompat) view.findViewById(R.id.reminder);
        layout_timings = view.findViewById(R.id.layout_timings);
        duration = (TextView) layout_timings.findViewById(R.id.duration);
        edit = (ImageButton) layout_timings.findViewById(R.id.edit);
        sound = (SwitchCompat) view.findViewById(R.id.sound);
        vibration = (SwitchCompat) view.findViewById(R.id.vibration);
        led = (SwitchCompat) view.findViewById(R.id.led);
        nativeExpressAdView = (NativeExpressAdView) view.findViewById(R.id.adView);

        // Stored flags are applied before the listeners are attached below, so restoring state
        // does not run onCheckedChanged, which would rewrite preferences or reschedule the
        // reminder.
        if (SharedPreferencesManager.getInstance().getBoolean(AppConstants.REMINDER)) {
            reminder.setChecked(true);
        }

        if (SharedPreferencesManager.getInstance().getBoolean(AppConstants.SOUND)) {
            sound.setChecked(true);
        }
        if (SharedPreferencesManager.getInstance().getBoolean(AppConstants.VIBRATION)) {
            vibration.setChecked(true);
        }

        if (SharedPreferencesManager.getInstance().getBoolean(AppConstants.LED)) {
            led.setChecked(true);
        }

        layout_timings.setOnClickListener(this);
        edit.setOnClickListener(this);
        reminder.setOnCheckedChangeListener(this);
        sound.setOnCheckedChangeListener(this);
        vibration.setOnCheckedChangeListener(this);
        led.setOnCheckedChangeListener(this);
        // The ad view is made visible only in onAdLoaded, so nothing is shown if the load fails.
        nativeExpressAdView.loadAd(new AdRequest.Builder().build());
        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                nativeExpressAdView.setVisibility(View.VISIBLE);
            }
        });

        // This local shadows the field. For example, 90 gives hour 1 and min 30, "every 1 hour and
        // 30 min". 120 gives "every 2 hour". Exactly 60 is not above 60, so it shows "every 60
        // min".
        int minutes = SharedPreferencesManager.getInstance().getInt(AppConstants.DURATION);
        if (minutes > 60) {
            int hour = minutes / 60;
            int min = minutes - hour * 60;
            if (min == 0) {
                duration.setText("every " + hour + " hour");
            } else
                duration.setText("every " + hour + " hour and " + min + " min");
        } else
            duration.setText("every " + minutes + " min");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        boolean isSettingsFragmentOpened = false;
        // SettingsFragment stays in the manager's list because it adds this fragment rather than
        // replacing itself. While it is present, the title returns to Settings and the add button
        // stays hidden.
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        for (Fragment fragment :
                fragments) {
            if (fragment instanceof SettingsFragment) {
                isSettingsFragmentOpened = true;
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(AppConstants.SETTINGS);
                break;
            }
        }
        // With no SettingsFragment left, the main screen's add button and app title come back.
        if (isSettingsFragmentOpened == false) {
            activityListener.hideAddButton(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the whole timing row and its edit button open the interval dialog.
        switch (v.getId()) {
            case R.id.layout_timings:
            case R.id.edit:
                getDurationInReminders();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.reminder:
                // Turning reminders on checks each sub-switch whose stored flag is off. Each
                // setChecked call re-enters this method under that switch's id, which stores true,
                // so all three end up on. The sub-switches are updated before the reminder is
                // scheduled and the flag is recorded.
                if (isChecked) {
                    if (!SharedPreferencesManager.getInstance().getBoolean(AppConstants.SOUND))
                        sound.setChecked(true);
                    if (!SharedPreferencesManager.getInstance().getBoolean(AppConstants.VIBRATION))
                        vibration.setChecked(true);
                    if (!SharedPreferencesManager.getInstance().getBoolean(AppConstants.LED))
                        led.setChecked(true);
                    Utility.setReminder(getContext());
                    SharedPreferencesManager.getInstance().setBoolean(AppConstants.REMINDER, true);
                } else {
                    // Turning reminders off unchecks each sub-switch stored as on, which stores
                    // false through its own branch. The pending reminder is then cancelled by its
                    // request code.
                    if (SharedPreferencesManager.getInstance().getBoolean(AppConstants.SOUND))
                        sound.setChecked(false);
                    if (SharedPreferencesManager.getInstance().getBoolean(AppConstants.VIBRATION))
                        vibration.setChecked(false);
                    if (SharedPreferencesManager.getInstance().getBoolean(AppConstants.LED))
                        led.setChecked(false);
                    Utility.cancelReminder(AppConstants.REMINDER_REQUEST_CODE, getContext());
                    SharedPreferencesManager.getInstance().setBoolean(AppConstants.REMINDER, false);
                }
                break;
            case R.id.sound:
                // Each sub-switch simply stores its new state. This also happens while reminders
                // are off, when a user toggles it directly.
                if (isChecked)
                    SharedPreferencesManager.getInstance().setBoolean(AppConstants.SOUND, true);
                else
                    SharedPreferencesManager.getInstance().setBoolean(AppConstants.SOUND, false);
                break;

            case R.id.vibration:
                if (isChecked)
                    SharedPreferencesManager.getInstance().setBoolean(AppConstants.VIBRATION, true);
                else
                    SharedPreferencesManager.getInstance().setBoolean(AppConstants.VIBRATION, false);
                break;
            case R.id.led:
                if (isChecked)
                    SharedPreferencesManager.getInstance().setBoolean(AppConstants.LED, true);
                else
                    SharedPreferencesManager.getInstance().setBoolean(AppConstants.LED, false);
                break;
        }
    }

    /**
     * Builds and shows the interval dialog. The picker is preset from the stored DURATION, so 90
     * shows hour 1 and minute 30, and the 24-hour view lets hours run from 0 to 23.
     */
    private void getDurationInReminders() {
        minutes = 0;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ReminderFragment.this.getContext());
        View dialogView = LayoutInflater.from(ReminderFragment.this.getContext()).inflate(R.layout.dialog_notification_duration, null);
        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        int defaultMin = SharedPreferencesManager.getInstance().getInt(AppConstants.DURATION);
        int defaultHour = defaultMin / 60;
        timePicker.setCurrentHour(defaultHour);
        timePicker.setCurrentMinute(defaultMin - defaultHour * 60);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int min) {
                if (!mIgnoreEvent) {
                    // snap the picked minute to the picker interval
                    if (min % TIME_PICKER_INTERVAL != 0) {
                        // Minutes one above a multiple of 5 round up, and all others round down.
                        // For example, 6 becomes 10, 7 becomes 5, 9 becomes 5 and 59 becomes 55.
                        // So a one-step spin moves by a whole interval.
                        int minute = min - min % TIME_PICKER_INTERVAL;
                        min = minute + (min == minute + 1 ? TIME_PICKER_INTERVAL : 0);
                        // 56 rounds up to 60, which wraps to 0. The hour passed in is left as it
                        // is.
                        if (min == 60) {
                            min = 0;
                        }
                        // setCurrentMinute fires this listener again while the flag is set, and
                        // that inner call returns without work.
                        mIgnoreEvent = true;
                        timePicker.setCurrentMinute(min);
                        mIgnoreEvent = false;
                    }
                    // Uses the snapped minute. Hour 1 with a spun minute of 6 gives 10 + 60 = 70.
                    minutes = min + hourOfDay * 60;
                }
            }
        });

        alertDialog.setTitle("Reminder interval");
        alertDialog.setView(dialogView);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A zero total, from an untouched picker or 0:00, is not saved.
                if (minutes == 0)
                    ToastHelper.makeToast("Please enter valid reminder interval");
                else {
                    SharedPreferencesManager.getInstance().setInt(AppConstants.DURATION, minutes);
                    // With reminders off, the new interval is only stored for when they are on.
                    if (SharedPreferencesManager.getInstance().getBoolean(AppConstants.REMINDER))
                        Utility.setReminder(ReminderFragment.this.getContext());
                    // Same label rule as onCreateView, so 70 shows "every 1 hour and 10 min".
                    if (minutes > 60) {
                        int hour = minutes / 60;
                        int min = minutes - hour * 60;
                        if (min == 0)
                            duration.setText("every " + hour + " hour");
                        else
                            duration.setText("every " + hour + " hour and " + min + " min");
                    } else duration.setText("every " + minutes + " min");
                    // Cleared so the next OK needs a fresh pick.
                    minutes = 0;
                }
            }
        });
        // Cancel only dismisses. The field keeps the last pick until the next open resets it.
        alertDialog.setNegativeButton("Cancel", null);
        alertDialog.show();
    }
}
