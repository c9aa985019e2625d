/*
 * Stand-in for MPAndroidChart's CombinedData: holds one line data and one bar data for a combined
 * chart.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData {

    private LineData lineData;
    private BarData barData;

    public CombinedData() {
    }

    public void setData(LineData data) {
        this.lineData = data;
    }

    public void setData(BarData data) {
        this.barData = data;
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    /** The data objects that have been set: the line data first, then the bar data. */
    public List<BarLineScatterCandleBubbleData> getAllData() {
        List<BarLineScatterCandleBubbleData> all = new ArrayList<BarLineScatterCandleBubbleData>();
        if (lineData != null) {
            all.add(lineData);
        }
        if (barData != null) {
            all.add(barData);
        }
        return all;
    }

    /** The largest x over the line and bar data that have entries, or 0 when none has any. */
    public float getXMax() {
        boolean found = false;
        float max = 0f;
        for (BarLineScatterCandleBubbleData<?> data : getAllData()) {
            if (data.getEntryCount() == 0) {
                continue;
            }
            max = found ? Math.max(max, data.getXMax()) : data.getXMax();
            found = true;
        }
        return max;
    }
}
