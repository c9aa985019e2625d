/* Stand-in for MPAndroidChart's YAxis: the setters only configure looks, so they are ignored. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT
    }

    public void setStartAtZero(boolean startAtZero) {
    }
}
