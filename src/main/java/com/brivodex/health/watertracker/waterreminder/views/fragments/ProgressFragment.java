/*
 * Shows the user's water-drinking history as a combined chart, with bars for water consumed and a
 * line for the daily target, over a period chosen in a spinner. Every Activity row is loaded once
 * in onCreate and kept in a field that the axis label formatter, the line builder and the bar
 * builder all read. Picking a spinner item calls drawCombinedChart, which styles the chart, builds
 * both data sets from the same duration text and swaps them in. The host activity must implement
 * three listener interfaces. onCreate hides its add button; onDestroyView shows it again, asks the
 * host to show an interstitial ad and to set its tracking state, and resets the title.
 */
package com.brivodex.health.watertracker.waterreminder.views.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivodex.health.watertracker.waterreminder.R;
import com.brivodex.health.watertracker.waterreminder.WaterReminderApplication;
import com.brivodex.health.watertracker.waterreminder.helpers.AppConstants;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnFragmentClosedListener;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnFragmentOpenedListener;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnInterstitialAdLoaded;
import com.brivodex.health.watertracker.waterreminder.managers.ProfileManager;
import com.brivodex.health.watertracker.waterreminder.models.Activity;
import com.brivodex.health.watertracker.waterreminder.models.ActivityDao;
import com.brivodex.health.watertracker.waterreminder.models.DaoSession;
import com.brivodex.health.watertracker.waterreminder.models.WaterDrunk;
import com.brivodex.health.watertracker.waterreminder.utils.Utility;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

public class ProgressFragment extends Fragment {

  /**
   * Every stored Activity, read once in onCreate. Nothing in this class reloads it, so rows added
   * while the fragment is alive appear only after it is recreated.
   */
  private List<Activity> activities;
  private CombinedChart chart;
  private OnFragmentOpenedListener activityListener;
  private OnInterstitialAdLoaded adLoadedListener;
  private OnFragmentClosedListener closeListener;
  /**
   * targetWaterDrunk shows the daily target in the profile's unit. A tap on a chart entry
   * overwrites it with that entry's y value, truncated to an int.
   */
  TextView targetWaterDrunk, unit;
  private AppCompatSpinner duration;
  private NativeExpressAdView nativeExpressAdView;

  /**
   * Casts the host to each listener interface in turn. A host that lacks any of them fails here
   * with a ClassCastException naming the missing interface, so later callbacks can use the fields
   * without checks.
   */
  @Override public void onAttach(android.app.Activity activity) {
    super.onAttach(activity);
    try {
      activityListener = (OnFragmentOpenedListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement OnFragmentOpened");
    }
    try {
      adLoadedListener = (OnInterstitialAdLoaded) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement OnInterstitialAdLoaded");
    }
    try {
      closeListener = (OnFragmentClosedListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() +
          " must implement OnFragmentClosedListener");
    }
  }

  /**
   * Loads every Activity through the application's DaoSession before any view exists, so the list
   * is ready when the spinner first draws the chart. It also hides the host's add button, which
   * onDestroyView shows again.
   */
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DaoSession daoSession =
        ((WaterReminderApplication) getActivity().getApplication())
            .getDaoSession();
    ActivityDao activityDao = daoSession.getActivityDao();
    activities = activityDao.queryBuilder().list();
    activityListener.hideAddButton(true);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(AppConstants.PROGRESS);
    View view = inflater.inflate(R.layout.fragment_progress, container, false);
    // Setting a null listener still makes the layout clickable, so taps on the fragment's
    // background are consumed instead of reaching views underneath.
    view.findViewById(R.id.parentLayout).setOnClickListener(null);
    this.duration = (AppCompatSpinner) view.findViewById(R.id.duration);
    this.targetWaterDrunk = (TextView) view.findViewById(R.id.targetWaterDrunk);
    this.unit = (TextView) view.findViewById(R.id.unit);
    this.chart = (CombinedChart) view.findViewById(R.id.chart);
    nativeExpressAdView = (NativeExpressAdView) view.findViewById(R.id.adView);

    // The stored target is a string whose first space-separated token is the number; for example
    // "2000 ml" gives "2000". In oz mode, Utility converts that token before it is displayed.
    if (ProfileManager.getInstance().getWaterUnit().equals("ml")) {
      unit.setText("ml");
      targetWaterDrunk.setText(
          ProfileManager.getInstance().getQuantityOfWaterToDrink().split(" ")[0]);
    } else {
      unit.setText("oz");
      targetWaterDrunk.setText(String.valueOf(Utility.getQuantityOfWaterToDrinkInOz(
          ProfileManager.getInstance().getQuantityOfWaterToDrink().split(" ")[0])));
    }

    // The spinner also reports its initial selection here, which draws the chart for the first
    // time. Each later selection rebuilds the chart from the item's text.
    duration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        drawCombinedChart(duration.getSelectedItem().toString());
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    AdRequest adRequest =
        new AdRequest.Builder().build();
    nativeExpressAdView.loadAd(adRequest);

    // The ad view keeps the visibility the layout gives it until an ad arrives; only then is it
    // made visible.
    nativeExpressAdView.setAdListener(new AdListener() {
      @Override public void onAdLoaded() {
        super.onAdLoaded();
        nativeExpressAdView.setVisibility(View.VISIBLE);
      }
    });

    return view;
  }

  /**
   * Undoes the setup from onCreate and onCreateView. The add button comes back, the host gets a
   * chance to show an interstitial and update its tracking state, and the title returns to the app
   * name.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    activityListener.hideAddButton(false);
    adLoadedListener.showInterstitialIfLoaded();
    closeListener.setTrackChecked();
    ((AppCompatActivity) getActivity()).getSupportActionBar()
        .setTitle(R.string.app_name);
  }

  @Override public void onDetach() {
    super.onDetach();
  }

  /**
   * Rebuilds the whole chart for one period. The duration text must be "1 Week", "1 Month", "3
   * Month" or "6 Month"; any other text takes the one-year path in the formatter and in both
   * builders.
   */
  private void drawCombinedChart(final String duration) {
    chart.setBackgroundColor(Color.WHITE);
    chart.setDrawBarShadow(false);
    chart.setDrawGridBackground(false);
    chart.setHighlightFullBarEnabled(false);
    chart.getDescription().setEnabled(false);

    // draw bars behind lines
    chart.setDrawOrder(new CombinedChart.DrawOrder[] {
        CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
    });

    // The legend sits centred below the plot and wraps, listing the "Recommended" line and the
    // "Consumed" bars.
    Legend legend = chart.getLegend();
    legend.setWordWrapEnabled(true);
    legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
    legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
    legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
    legend.setDrawInside(false);

    YAxis rightAxis = chart.getAxisRight();
    rightAxis.setDrawAxisLine(false);
    rightAxis.setAxisMinimum(0f);
    rightAxis.setAxisMaximum(0f);

    YAxis leftAxis = chart.getAxisLeft();
    leftAxis.setDrawAxisLine(false);
    leftAxis.setAxisMinimum(-200f);
    leftAxis.setStartAtZero(true);

    // The minimum of 0 and granularity of 1 place labels only at whole x values, and the builders
    // give every entry a whole x starting at 1.
    XAxis xAxis = chart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawGridLines(false);
    xAxis.setDrawAxisLine(false);
    xAxis.setAxisMinimum(0f);
    xAxis.setGranularity(1f);
    // Entries start at x = 1, so x maps to label index x - 1, and x = 0 gets no label. For
    // example, value 3 under "1 Week" reads element 2 of Utility.getCurrentWeek.
    xAxis.setValueFormatter(new IAxisValueFormatter() {
      @Override public String getFormattedValue(float value, AxisBase axis) {
        if (value == 0) {
          return "";
        }
        return duration.equals("1 Week")
            ? Utility.getCurrentWeek(activities)[(int) (value - 1)]
            : duration.equals("1 Month") ? Utility.getCurrentMonth(activities)[(int) (value - 1)]
                : duration.equals("3 Month") ? Utility.getThreeMonth(activities)[(int) (value - 1)]
                    : duration.equals("6 Month") ? Utility.getSixMonth(activities)[(int) (value - 1)]
                        : Utility.getOneYear(activities)[(int) (value - 1)];
      }
    });

    CombinedData data = new CombinedData();
    data.setData(generateLineData(duration));
    data.setData(generateBarData(duration));
    // Bars are 0.9 wide and centred on whole x values, so the last one at x = n spans n - 0.45 to
    // n + 0.45; the extra 0.5 keeps it inside the axis.
    xAxis.setAxisMaximum(data.getXMax() + 0.5f);
    for (BarLineScatterCandleBubbleData barLineScatterCandleBubbleData : data.getAllData()) {
      for (int i = 0; i < barLineScatterCandleBubbleData.getDataSetCount(); i++) {
        Log.e("Data is", "" + barLineScatterCandleBubbleData.getDataSetByIndex(i));
      }
    }
    // Clearing and invalidating first drops the previous period's data. The new CombinedData is
    // then attached and animated over one second.
    chart.setData(null);
    chart.invalidate();
    chart.setData(data);
    chart.invalidate();
    chart.animateY(1000);

    // A new listener is registered on every redraw and replaces the previous one. The selected
    // entry may be a bar or a line point, and its value is cut to an int for display.
    chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
      @Override public void onValueSelected(Entry e, Highlight h) {
        targetWaterDrunk.setText(String.valueOf((int) e.getY()));
      }

      @Override public void onNothingSelected() {
      }
    });
  }

  /**
   * Builds the target line with one point per slot, with x running from 1 to count. Slots that
   * have an Activity take its stored target in list order; the rest use the profile's current
   * target, parsed from the first token of its string.
   */
  private LineData generateLineData(String duration) {
    String waterUnit = ProfileManager.getInstance().getWaterUnit();
    int quantity =
        Integer.parseInt(ProfileManager.getInstance().getQuantityOfWaterToDrink().split(" ")[0]);
    ArrayList<Entry> list = new ArrayList<>();
    int count;
    // Gives 7, 30, 12, 24 or 48 points depending on the duration, independent of how many bars
    // getSelectedBarData produces.
    if (duration.equals("1 Week")) {
      count = 7;
    } else if (duration.equals("1 Month")) {
      count = 30;
    } else if (duration.equals("3 Month")) {
      count = 12;
    } else if (duration.equals("6 Month")) {
      count = 24;
    } else {
      count = 48;
    }
    for (int index = 0; index < count; index++) {
      if (index < activities.size()) {
        // In ml mode the value is plotted as stored. Otherwise it is divided by 29.57 and rounded;
        // for example, 2000 becomes 67.64 and is plotted as 68.
        if (waterUnit.equals("ml")) {
          list.add(new Entry(index + 1, activities.get(index).getTargetDrunk()));
        } else {
          list.add(new Entry(index + 1, Math.round(activities.get(index).getTargetDrunk() / 29.57f)));
        }
      } else {
        if (waterUnit.equals("ml")) {
          list.add(new Entry(index + 1, quantity));
        } else {
          list.add(new Entry(index + 1, Math.round(quantity / 29.57f)));
        }
      }
    }

    LineDataSet set = new LineDataSet(list, "Recommended");
    set.setColor(getResources().getColor(R.color.colorLineChart));
    set.setLineWidth(2.5f);
    set.setCircleColor(getResources().getColor(R.color.colorLineChart));
    set.setCircleRadius(5f);
    set.setFillColor(Color.rgb(240, 238, 70));
    set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    set.setDrawValues(false);
    set.setValueTextSize(10f);
    set.setValueTextColor(Color.rgb(240, 238, 70));

    LineData d = new LineData();
    // The line is tied to the left axis, which bar data sets also use by default, so both series
    // share one scale.
    set.setAxisDependency(YAxis.AxisDependency.LEFT);
    d.addDataSet(set);

    return d;
  }

  /**
   * Wraps the consumed entries in a single data set coloured with the primary colour. A bar width
   * of 0.9 leaves a gap of 0.1 between neighbouring x positions.
   */
  private BarData generateBarData(String duration) {
    ArrayList<BarEntry> entries1 = getSelectedBarData(duration);

    BarDataSet set1 = new BarDataSet(entries1, "Consumed");
    set1.setDrawIcons(false);
    set1.setColors(new int[] { getResources().getColor(R.color.colorPrimary) });

    ArrayList<IBarDataSet> dataSets = new ArrayList<>();
    dataSets.add(set1);

    BarData d = new BarData(dataSets);
    d.setValueTextSize(10f);
    d.setBarWidth(0.9f);

    return d;
  }

  /**
   * Turns Activity rows into bar entries for the chosen period. Only rows at the end of the list
   * are used: up to 7 for a week, 30 for a month, and 90, 180 or 360 for the longer periods. Each
   * Activity's total is the sum of the leading numbers of its WaterDrunk quantity strings.
   */
  private ArrayList<BarEntry> getSelectedBarData(String duration) {
    int totalActivities;
    int index = 0;
    int totalWaterDrunk;

    String waterUnit = ProfileManager.getInstance().getWaterUnit();

    ArrayList<BarEntry> entries1 = new ArrayList<>();
    if (duration.equals("1 Week")) {
      if (activities.size() <= 7) {
        totalActivities = 0;
      } else if (activities.size() > 7) {
        totalActivities = activities.size() - 7;
      } else {
        totalActivities = 0;
      }
      // Each row with a non-zero total becomes one bar, whose x is the number of bars already
      // added plus one. Rows with nothing drunk are therefore skipped and the bars stay
      // contiguous; for example, totals 1500, 0 and 2000 give bars at x = 1 and x = 2.
      for (int i = totalActivities; i < activities.size(); i++) {
        totalWaterDrunk = 0;
        for (WaterDrunk water : activities.get(i).getWaterDrunks()) {
          totalWaterDrunk += Integer.parseInt(water.getQuantity().split(" ")[0]);
        }
        if (totalWaterDrunk != 0) {
          index = entries1.size();
          if (waterUnit.equals("ml")) {
            entries1.add(new BarEntry(index + 1, totalWaterDrunk));
          } else {
            entries1.add(new BarEntry(index + 1, Math.round(totalWaterDrunk / 29.57f)));
          }
        }
      }
    } else if (duration.equals("1 Month")) {
      // Uses the same per-day scheme as the week, over up to the last 30 rows.
      if (activities.size() <= 30) {
        totalActivities = 0;
      } else if (activities.size() > 30) {
        totalActivities = activities.size() - 30;
      } else {
        totalActivities = 0;
      }
      for (int i = totalActivities; i < activities.size(); i++) {
        totalWaterDrunk = 0;
        for (WaterDrunk water : activities.get(i).getWaterDrunks()) {
          totalWaterDrunk += Integer.parseInt(water.getQuantity().split(" ")[0]);
        }
        if (totalWaterDrunk != 0) {
          index = entries1.size();
          if (waterUnit.equals("ml")) {
            entries1.add(new BarEntry(index + 1, totalWaterDrunk));
          } else {
            entries1.add(new BarEntry(index + 1, Math.round(totalWaterDrunk / 29.57f)));
          }
        }
      }
    } else if (duration.equals("3 Month")) {
      if (activities.size() <= 90) {
        totalActivities = 0;
      } else if (activities.size() > 90) {
        totalActivities = activities.size() - 90;
      } else {
        totalActivities = 0;
      }
      // one bar per week, holding the daily average of that week
      for (int i = totalActivities; i < activities.size(); ) {
        totalWaterDrunk = 0;
        // A full window of seven rows is averaged over seven, zero days included. For example,
        // 2100 on three days and 0 on four gives 6300 / 7 = 900.
        if ((i + 7) <= activities.size()) {
          int sum = 0;
          for (int j = i; j < (i + 7); j++) {
            totalWaterDrunk = 0;
            for (WaterDrunk water : activities.get(j).getWaterDrunks()) {
              totalWaterDrunk += Integer.parseInt(water.getQuantity().split(" ")[0]);
            }
            if (totalWaterDrunk != 0) {
              sum += totalWaterDrunk;
            }
          }
          int average = sum / 7;
          i += 7;
          index = entries1.size();
          // A bucket whose integer average is 0 adds no bar, and the next bar takes its x
          // position.
          if (average != 0) {
            if (waterUnit.equals("ml")) {
              entries1.add(new BarEntry(index + 1, average));
            } else {
              entries1.add(new BarEntry(index + 1, Math.round(average / 29.57f)));
            }
          }
        } else {
          // The rows left at the end form a shorter bucket averaged over its own count; for
          // example, three rows totalling 1500 give 500. With 90 rows this means 12 full weeks
          // plus one bucket of 6 rows.
          int value = activities.size() - i;
          int sum = 0;
          for (int j = i; j < activities.size(); j++) {
            totalWaterDrunk = 0;
            for (WaterDrunk water : activities.get(j).getWaterDrunks()) {
              totalWaterDrunk += Integer.parseInt(water.getQuantity().split(" ")[0]);
            }
            if (totalWaterDrunk != 0) {
              sum += totalWaterDrunk;
            }
          }
          int average = sum / value;
          i += value;
          index = entries1.size();
          if (average != 0) {
            if (waterUnit.equals("ml")) {
              entries1.add(new BarEntry(index + 1, average));
            } else {
              entries1.add(new BarEntry(index + 1, Math.round(average / 29.57f)));
            }
          }
        }
      }
    } else if (duration.equals("6 Month")) {
      // Uses the same weekly bucketing as the three-month path, over up to the last 180 rows.
      if (activities.size() <= 180) {
        totalActivities = 0;
      } else if (activities.size() > 180) {
        totalActivities = activities.size() - 180;
      } else {
        totalActivities = 0;
      }
      for (int i = totalActivities; i < activities.size(); ) {
        totalWaterDrunk = 0;
        if ((i + 7) <= activities.size()) {
          int sum = 0;
          for (int j = i; j < (i + 7); j++) {
            totalWaterDrunk = 0;
            for (WaterDrunk water : activities.get(j).getWaterDrunks()) {
              totalWaterDrunk += Integer.parseInt(water.getQuantity().split(" ")[0]);
            }
            if (totalWaterDrunk != 0) {
              sum += totalWaterDrunk;
            }
          }
          int average = sum / 7;
          i += 7;
          index = entries1.size();
          if (average != 0) {
            if (waterUnit.equals("ml")) {
              entries1.add(new BarEntry(index + 1, average));
            } else {
              entries1.add(new BarEntry(index + 1, Math.round(average / 29.57f)));
            }
          }
        } else {
          int value = activities.size() - i;
          int sum = 0;
          for (int j = i; j < activities.size(); j++) {
            totalWaterDrunk = 0;
            for (WaterDrunk water : activities.get(j).getWaterDrunks()) {
              totalWaterDrunk += Integer.parseInt(water.getQuantity().split(" ")[0]);
            }
            if (totalWaterDrunk != 0) {
              sum += totalWaterDrunk;
            }
          }
          int average = sum / value;
          i += value;
          index = entries1.size();
          if (average != 0) {
            if (waterUnit.equals("ml")) {
              entries1.add(new BarEntry(index + 1, average));
            } else {
              entries1.add(new BarEntry(index + 1, Math.round(average / 29.57f)));
            }
          }
        }
      }
    } else {
      // Handles any other duration text with weekly buckets over up to the last 360 rows.
      if (activities.size() <= 360) {
        totalActivities = 0;
      } else if (activities.size() > 360) {
        totalActivities = activities.size() - 360;
      } else {
        totalActivities = 0;
      }
      for (int i = totalActivities; i < activities.size(); ) {
        totalWaterDrunk = 0;
        if ((i + 7) <= activities.size()) {
          int sum = 0;
          for (int j = i; j < (i + 7); j++) {
            totalWaterDrunk = 0;
            for (WaterDrunk water : activities.get(j).getWaterDrunks()) {
              totalWaterDrunk += Integer.parseInt(water.getQuantity().split(" ")[0]);
            }
            if (totalWaterDrunk != 0) {
              sum += totalWaterDrunk;
            }
          }
          int average = sum / 7;
          i += 7;
          index = entries1.size();
          if (average != 0) {
            if (waterUnit.equals("ml")) {
              entries1.add(new BarEntry(index + 1, average));
            } else {
              entries1.add(new BarEntry(index + 1, Math.round(average / 29.57f)));
            }
          }
        } else {
          int value = activities.size() - i;
          int sum = 0;
          for (int j = i; j < activities.size(); j++) {
            totalWaterDrunk = 0;
            for (WaterDrunk water : activities.get(j).getWaterDrunks()) {
              totalWaterDrunk += Integer.parseInt(water.getQuantity().split(" ")[0]);
            }
            if (totalWaterDrunk != 0) {
              sum += totalWaterDrunk;
            }
          }
          int average = sum / value;
          i += value;
          index = entries1.size();
          if (average != 0) {
            if (waterUnit.equals("ml")) {
              entries1.add(new BarEntry(index + 1, average));
            } else {
              entries1.add(new BarEntry(index + 1, Math.round(average / 29.57f)));
            }
          }
        }
      }
    }
    // Entries are in list order with x running from 1 to n without gaps; the formatter turns each
    // x into label index x - 1.
    return entries1;
  }
}
