/* Stand-in for MPAndroidChart's LineData: the line data sets of a chart. */
package com.github.mikephil.charting.data;

public class LineData extends BarLineScatterCandleBubbleData<LineDataSet> {

    public LineData() {
    }
}
