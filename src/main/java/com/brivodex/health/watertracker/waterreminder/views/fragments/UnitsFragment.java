/*
 * Lets the user flip the water unit between ml and oz and the weight unit between kg and lbs, with
 * both stored in ProfileManager. Flipping the weight unit also converts the stored weight through
 * Utility, so the number matches its new unit. After either flip the host activity is told through
 * updateUnitsInData. Closing the screen sets the title back to Settings, the screen that adds this
 * fragment.
 */
package com.brivodex.health.watertracker.waterreminder.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivodex.health.watertracker.waterreminder.R;
import com.brivodex.health.watertracker.waterreminder.helpers.AppConstants;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnUnitsChangedListener;
import com.brivodex.health.watertracker.waterreminder.managers.ProfileManager;
import com.brivodex.health.watertracker.waterreminder.utils.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class UnitsFragment extends Fragment implements View.OnClickListener {

    private View layoutWater, layoutWeight;
    private TextView waterUnit, weightUnit;
    private OnUnitsChangedListener listener;
    private NativeExpressAdView nativeExpressAdView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Unlike the other settings screens, a host that lacks the interface is only logged,
            // and listener is left null.
            listener = (OnUnitsChangedListener) activity;
        } catch (Exception e) {
            Log.e(UnitsFragment.class.getSimpleName(), activity.toString() + " must implement OnUnitsChangedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(AppConstants.UNITS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragments_units, container, false);
        // The root is made clickable so taps do not reach the Settings screen beneath.
        view.findViewById(R.id.parentLayout).setOnClickListener(null);
        layoutWater = view.findViewById(R.id.layout_water);
        waterUnit = (TextView) view.findViewById(R.id.waterUnit);
        layoutWeight = view.findViewById(R.id.layout_weight);
        weightUnit = (TextView) view.findViewById(R.id.weightUnit);
        nativeExpressAdView = (NativeExpressAdView) view.findViewById(R.id.adView);
        layoutWater.setOnClickListener(this);
        layoutWeight.setOnClickListener(this);
        nativeExpressAdView.loadAd(new AdRequest.Builder().build());
        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                nativeExpressAdView.setVisibility(View.VISIBLE);
            }
        });
        // Labels are filled from the stored units when the view is built, and onClick keeps them
        // in step afterwards.
        waterUnit.setText(ProfileManager.getInstance().getWaterUnit());
        weightUnit.setText(ProfileManager.getInstance().getWeightUnit());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(AppConstants.SETTINGS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_water:
                // Any stored value other than "ml" is treated as oz and flips to ml.
                if (ProfileManager.getInstance().getWaterUnit().equals("ml")) {
                    waterUnit.setText("oz");
                    ProfileManager.getInstance().setWaterUnit("oz");
                } else {
                    waterUnit.setText("ml");
                    ProfileManager.getInstance().setWaterUnit("ml");
                }
                listener.updateUnitsInData();
                break;
            case R.id.layout_weight:
                // Any stored value other than "kg" is treated as lbs and flips to kg.
                if (ProfileManager.getInstance().getWeightUnit().equals("kg")) {
                    weightUnit.setText("lbs");
                    ProfileManager.getInstance().setWeightUnit("lbs");
                    // Weight is kept as a string. It is parsed as a float, converted to pounds,
                    // and stored back through String.valueOf. A weight that does not parse as a
                    // float throws here.
                    ProfileManager.getInstance().setWeight(String.valueOf(Utility.getPersonWeightInPounds(Float.parseFloat(ProfileManager.getInstance().getWeight()))));
                } else {
                    weightUnit.setText("kg");
                    ProfileManager.getInstance().setWeightUnit("kg");
                    // The reverse conversion, from the stored pound value back to kilograms.
                    ProfileManager.getInstance().setWeight(String.valueOf(Utility.getPersonWeightInKilograms(Float.parseFloat(ProfileManager.getInstance().getWeight()))));
                }
                // Called after the stored units, and for weight the converted value, are already
                // written.
                listener.updateUnitsInData();
                break;
        }
    }

}
