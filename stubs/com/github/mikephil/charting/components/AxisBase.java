/*
 * Stand-in for MPAndroidChart's AxisBase: keeps the axis range it is given; the look setters are
 * ignored.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    private float axisMinimum;
    private float axisMaximum;

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
