/*
 * Stand-in for MPAndroidChart's CombinedChart: keeps what it is given (data, axes, legend,
 * description, selection listener); draws nothing beyond a plain View.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class CombinedChart extends View {

    public enum DrawOrder {
        BAR, LINE
    }

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private CombinedData data;
    private OnChartValueSelectedListener selectionListener;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, as are setDrawGridBackground, setHighlightFullBarEnabled and setDrawOrder;
     * MPAndroidChart applies each when drawing.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawOrder(DrawOrder[] order) {
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Only stores the data; MPAndroidChart's setData also recomputes the chart's value ranges from
     * it.
     */
    public void setData(CombinedData data) {
        this.data = data;
    }

    public CombinedData getData() {
        return data;
    }

    /** Nothing is animated here: this only redraws. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public OnChartValueSelectedListener getOnChartValueSelectedListener() {
        return selectionListener;
    }
}
