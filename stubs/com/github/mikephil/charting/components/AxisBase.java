/* Stand-in for MPAndroidChart's AxisBase: the setters only configure looks, so they are ignored. */
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setAxisMinimum(float min) {
    }

    public void setAxisMaximum(float max) {
    }
}
