/*
 * Keeps the user's drink unit, weight unit, weight, and wake-up and sleep times, writing each
 * change through ProfileManager as soon as a control changes. When no FIRST_RUN key exists, it
 * seeds a default profile string and reminder preferences. Otherwise it either acts as an editable
 * profile screen, when started with VIEW_PROFILE, or forwards to DailyActivity at once. The oz/ml
 * and lbs/kg check boxes work as pairs in which checking one unchecks the other, and the unit
 * label follows the weight unit. In profile mode, back, up and proceed all refuse to leave while
 * the weight field is empty or a lone ".", and otherwise store it and return RESULT_OK.
 */
package com.brivodex.health.watertracker.waterreminder.views.activities;

import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brivodex.health.watertracker.waterreminder.R;
import com.brivodex.health.watertracker.waterreminder.helpers.AppConstants;
import com.brivodex.health.watertracker.waterreminder.helpers.ToastHelper;
import com.brivodex.health.watertracker.waterreminder.managers.ActivityControllerManager;
import com.brivodex.health.watertracker.waterreminder.managers.ProfileManager;
import com.brivodex.health.watertracker.waterreminder.managers.SharedPreferencesManager;
import com.brivodex.health.watertracker.waterreminder.utils.Utility;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TimePickerDialog.OnTimeSetListener {

    private CheckBox oz, ml, lbs, kg;
    private AppCompatEditText weight;
    private TextView unit;
    private AppCompatEditText wakeUp, sleep;
    private Button proceed;
    /**
     * Records which field opened the time picker, "wakeup" or "sleep", so onTimeSet knows which
     * time to write.
     */
    private String timeSetFor;
    /**
     * True only when this creation found no FIRST_RUN key; proceed uses it to set the reminder on
     * the first run alone.
     */
    private boolean isFirstRun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // Other code reads the current activity from this manager; the pager adapter, for example,
        // reaches the application's DaoSession through it.
        ActivityControllerManager.getInstance().setCurrentActivity(this);
        if (!SharedPreferencesManager.getInstance().contains(AppConstants.FIRST_RUN)) {
            isFirstRun = true;
            // The seeded weight of 0 leaves the weight field empty below, and the times have the
            // "H:MM AM/PM" shape that the parsing below splits on space and colon.
            SharedPreferencesManager.getInstance().setString(
                    AppConstants.PROFILE, "ml,kg,0,7:00 AM,22:00 PM");
            SharedPreferencesManager.getInstance().setBoolean(AppConstants.REMINDER, true);
            SharedPreferencesManager.getInstance().setBoolean(AppConstants.SOUND, true);
            SharedPreferencesManager.getInstance().setBoolean(AppConstants.VIBRATION, true);
            SharedPreferencesManager.getInstance().setBoolean(AppConstants.LED, true);
            SharedPreferencesManager.getInstance().setInt(AppConstants.DURATION, 60);
        } else {
            // Without VIEW_PROFILE the profile is already set up, so DailyActivity is opened. The
            // rest of onCreate still runs either way.
            boolean viewProfile = getIntent().getBooleanExtra(AppConstants.VIEW_PROFILE, false);
            if (viewProfile) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } else {
                ActivityControllerManager.getInstance().openNewActivity(DailyActivity.class, false);
            }
        }
        oz = (CheckBox) findViewById(R.id.oz);
        ml = (CheckBox) findViewById(R.id.ml);
        lbs = (CheckBox) findViewById(R.id.lbs);
        kg = (CheckBox) findViewById(R.id.kg);
        weight = (AppCompatEditText) findViewById(R.id.weight);
        unit = (TextView) findViewById(R.id.unit);
        wakeUp = (AppCompatEditText) findViewById(R.id.wakeUp);
        sleep = (AppCompatEditText) findViewById(R.id.sleep);
        proceed = (Button) findViewById(R.id.proceed);
        // Any water unit other than "ml" is shown as oz, and any weight unit other than "kg" is
        // shown as lbs.
        if (ProfileManager.getInstance().getWaterUnit().equals("ml")) {
            ml.setChecked(true);
        } else {
            oz.setChecked(true);
        }
        if (ProfileManager.getInstance().getWeightUnit().equals("kg")) {
            kg.setChecked(true);
            unit.setText("kg");
        } else {
            lbs.setChecked(true);
            unit.setText("lbs");
        }
        // A stored weight of 0 or less leaves the field empty, which proceed then rejects. A
        // stored weight that is not numeric makes parseFloat throw.
        if (Float.parseFloat(ProfileManager.getInstance().getWeight()) > 0) {
            weight.setText(ProfileManager.getInstance().getWeight());
        }
        // Takes the text before the space and splits it on ':'. For example, "7:00 AM" gives hours
        // 7 and minutes 0, and a time saved by onTimeSet such as "22:5 PM" gives hours 22 and
        // minutes 5.
        int hours = Integer.parseInt(
                ProfileManager.getInstance().getWakeUpTime().split(" ")[0].split(":")[0]);
        int minutes = Integer.parseInt(
                ProfileManager.getInstance().getWakeUpTime().split(" ")[0].split(":")[1]);
        wakeUp.setText(Utility.getTimeIn12HourFormat(hours, minutes));
        hours = Integer.parseInt(
                ProfileManager.getInstance().getSleepTime().split(" ")[0].split(":")[0]);
        minutes = Integer.parseInt(
                ProfileManager.getInstance().getSleepTime().split(" ")[0].split(":")[1]);
        sleep.setText(Utility.getTimeIn12HourFormat(hours, minutes));
        // Listeners are attached only after the initial setChecked calls, so those calls neither
        // write units back nor convert the weight.
        oz.setOnCheckedChangeListener(this);
        ml.setOnCheckedChangeListener(this);
        lbs.setOnCheckedChangeListener(this);
        kg.setOnCheckedChangeListener(this);
        wakeUp.setOnClickListener(this);
        sleep.setOnClickListener(this);
        proceed.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again on resume makes this the current activity after returning from another
        // screen.
        ActivityControllerManager.getInstance().setCurrentActivity(this);
    }

    @Override
    public void onBackPressed() {
        // In profile mode, back leaves only with a usable weight; otherwise a toast shows and the
        // screen stays. Only an empty field and a lone "." are rejected.
        if (getIntent().getBooleanExtra(AppConstants.VIEW_PROFILE, false)) {
            if (weight.getText().toString().isEmpty()) {
                ToastHelper.makeToast("Please enter weight");
            } else if (weight.getText().toString().equals(".")) {
                ToastHelper.makeToast("Please enter weight in correct format");
            } else {
                ProfileManager.getInstance().setWeight(weight.getText().toString());
                setResult(RESULT_OK);
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled, and true is returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getIntent().getBooleanExtra(AppConstants.VIEW_PROFILE, false)) {
                    if (weight.getText().toString().isEmpty()) {
                        ToastHelper.makeToast("Please enter weight");
                    } else if (weight.getText().toString().equals(".")) {
                        ToastHelper.makeToast("Please enter weight in correct format");
                    } else {
                        ProfileManager.getInstance().setWeight(weight.getText().toString());
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wakeUp:
                timeSetFor = "wakeup";
                // The picker opens at the stored time rather than the text shown. The false
                // argument asks for a 12-hour view with AM/PM.
                new TimePickerDialog(this, this, Utility.getHoursFromTime(ProfileManager.getInstance().getWakeUpTime()), Utility.getMinutesFromTime(ProfileManager.getInstance().getWakeUpTime()), false).show();
                break;
            case R.id.sleep:
                timeSetFor = "sleep";
                new TimePickerDialog(this, this, Utility.getHoursFromTime(ProfileManager.getInstance().getSleepTime()), Utility.getMinutesFromTime(ProfileManager.getInstance().getSleepTime()), false).show();
                break;
            case R.id.proceed:
                // Both modes reject an empty weight or a lone "." before doing anything else.
                if (weight.getText().toString().isEmpty()) {
                    ToastHelper.makeToast("Please enter weight");
                } else if (weight.getText().toString().equals(".")) {
                    ToastHelper.makeToast("Please enter weight in correct format");
                } else {
                    // In profile mode the weight is saved and the caller gets RESULT_OK.
                    if (getIntent().getBooleanExtra(AppConstants.VIEW_PROFILE, false)) {
                        ProfileManager.getInstance().setWeight(weight.getText().toString());
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Writing FIRST_RUN makes the next launch skip the defaults and forward
                        // straight to DailyActivity.
                        if (!SharedPreferencesManager.getInstance().contains(AppConstants.FIRST_RUN)) {
                            SharedPreferencesManager.getInstance().setBoolean(AppConstants.FIRST_RUN, false);
                        }
                        if (weight.getText().toString().isEmpty() || weight.getText().toString().equals(".")) {
                            ToastHelper.makeToast("Please enter weight in correct format");
                        } else {
                            // The reminder is scheduled only on the run that seeded the defaults.
                            if (isFirstRun) {
                                Utility.setReminder(this);
                            }
                            ProfileManager.getInstance().setWeight(weight.getText().toString());
                            ActivityControllerManager.getInstance()
                                    .openNewActivity(DailyActivity.class, false);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked event acts. Calling setChecked(false) on the partner fires this method
        // again with isChecked false, which changes nothing.
        switch (buttonView.getId()) {
            case R.id.oz:
                if (isChecked) {
                    ml.setChecked(false);
                    ProfileManager.getInstance().setWaterUnit("oz");
                }
                break;
            case R.id.ml:
                if (isChecked) {
                    oz.setChecked(false);
                    ProfileManager.getInstance().setWaterUnit("ml");
                }
                break;
            case R.id.lbs:
                if (isChecked) {
                    // The label check means the weight is converted only when the unit actually
                    // changes, not when lbs is rechecked.
                    if (unit.getText().toString().equals("kg")) {
                        unit.setText("lbs");
                        kg.setChecked(false);
                        // The unit is stored at once, so a weight typed later is read in it. The
                        // weight is converted and stored only when one that parses is entered.
                        ProfileManager.getInstance().setWeightUnit("lbs");
                        if (!weight.getText().toString().isEmpty() && !weight.getText().toString().equals(".")) {
                            float weightInPounds = Utility.getPersonWeightInPounds(Float.parseFloat(weight.getText().toString()));
                            // The converted float is written back as text, so the field and the
                            // stored weight both hold the new unit's value.
                            weight.setText(String.valueOf(weightInPounds));
                            ProfileManager.getInstance().setWeight(weight.getText().toString());
                        }
                    }
                }
                break;
            case R.id.kg:
                if (isChecked) {
                    // This tests for "not kg" rather than for "lbs", so any other label is treated
                    // as pounds and converted.
                    if (!unit.getText().toString().equals("kg")) {
                        unit.setText("kg");
                        lbs.setChecked(false);
                        ProfileManager.getInstance().setWeightUnit("kg");
                        if (!weight.getText().toString().isEmpty() && !weight.getText().toString().equals(".")) {
                            float weightInKg = Utility.getPersonWeightInKilograms(Float.parseFloat(weight.getText().toString()));
                            weight.setText(String.valueOf(weightInKg));
                            ProfileManager.getInstance().setWeight(weight.getText().toString());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Hours 0-11 get AM and 12-23 get PM. The hour stays in 24-hour form and the minute is not
        // padded, so 22:05 is stored as "22:5 PM".
        String mode = " AM";
        if (hourOfDay >= 12) {
            mode = " PM";
        }
        if (timeSetFor.equals("wakeup")) {
            wakeUp.setText(Utility.getTimeIn12HourFormat(hourOfDay, minute));
            ProfileManager.getInstance().setWakeUpTime(hourOfDay + ":" + minute + mode);
        } else if (timeSetFor.equals("sleep")) {
            sleep.setText(Utility.getTimeIn12HourFormat(hourOfDay, minute));
            ProfileManager.getInstance().setSleepTime(hourOfDay + ":" + minute + mode);
        }
        // After clearing, a later onTimeSet that no click started writes nothing.
        timeSetFor = "";
    }

}
