/*
 * Settings screen with two rows, one opening the units screen and one opening the reminder screen.
 * Each row adds its fragment on top of this one in the same container instead of replacing it, so
 * this fragment stays in the manager's list, which ReminderFragment checks when it closes. The
 * host activity must implement both OnFragmentOpenedListener and OnFragmentClosedListener. On
 * destroy this fragment sets the add button for the remaining top fragment, calls setTrackChecked
 * and restores the app title.
 */
package com.brivodex.health.watertracker.waterreminder.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivodex.health.watertracker.waterreminder.R;
import com.brivodex.health.watertracker.waterreminder.helpers.AppConstants;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnFragmentClosedListener;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnFragmentOpenedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    private View unit, reminder;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private OnFragmentOpenedListener activityListener;
    private OnFragmentClosedListener closeListener;
    private NativeExpressAdView nativeExpressAdView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts are checked here so that onCreate and onDestroyView can call the
            // listeners directly. A host missing either interface fails with a message naming it.
            activityListener = (OnFragmentOpenedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentOpened");
        }
        try {
            closeListener = (OnFragmentClosedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentClosedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for onClick, which opens the child screens through it.
        fragmentManager = getActivity().getSupportFragmentManager();
        activityListener.hideAddButton(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(AppConstants.SETTINGS);
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // A click listener, even a null one, makes the root clickable, so taps do not fall through
        // to the fragment underneath.
        view.findViewById(R.id.parentLayout).setOnClickListener(null);
        unit = view.findViewById(R.id.layout_units);
        reminder = view.findViewById(R.id.layout_reminder);
        nativeExpressAdView = (NativeExpressAdView) view.findViewById(R.id.adView);
        unit.setOnClickListener(this);
        reminder.setOnClickListener(this);
        // The ad view becomes visible only after a successful load.
        nativeExpressAdView.loadAd(new AdRequest.Builder().build());
        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                nativeExpressAdView.setVisibility(View.VISIBLE);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        // Settings has already left the list, so its last entry is the screen being returned
        // to. If that screen is ProgressFragment the add button stays hidden, otherwise it is
        // shown. With no fragment left the button is left as it is.
        if (fragments.size() >= 1) {
            Fragment fragment = fragments.get(fragments.size() - 1);
            if (fragment instanceof ProgressFragment)
                activityListener.hideAddButton(true);
            else
                activityListener.hideAddButton(false);
        }
        // Runs whether or not any fragment remains.
        closeListener.setTrackChecked();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_units:
                UnitsFragment unitsFragment = new UnitsFragment();
                // Each tap adds a new instance tagged with the class name. No check is made for an
                // existing one, so repeated taps stack several copies.
                fragmentTransaction = fragmentManager.beginTransaction().add(R.id.fragment_container, unitsFragment, UnitsFragment.class.getSimpleName());
                fragmentTransaction.commit();
                break;
            case R.id.layout_reminder:
                ReminderFragment reminderFragment = new ReminderFragment();
                // Adding keeps this fragment underneath, which is how
                // ReminderFragment.onDestroyView knows to restore the Settings title.
                fragmentTransaction = fragmentManager.beginTransaction().add(R.id.fragment_container, reminderFragment, ReminderFragment.class.getSimpleName());
                fragmentTransaction.commit();
                break;
        }
    }
}
