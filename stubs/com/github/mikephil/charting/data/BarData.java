/*
 * Stand-in for MPAndroidChart's BarData: the bar data sets of a chart; the look setters are
 * accepted and ignored.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends BarLineScatterCandleBubbleData<IBarDataSet> {

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setValueTextSize(float size) {
    }

    public void setBarWidth(float width) {
    }
}
