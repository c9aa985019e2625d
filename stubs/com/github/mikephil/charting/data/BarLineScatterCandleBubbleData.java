/*
 * Stand-in for MPAndroidChart's BarLineScatterCandleBubbleData: keeps an ordered list of data
 * sets.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineScatterCandleBubbleData<T extends IDataSet> {

    private final List<T> dataSets = new ArrayList<T>();

    protected BarLineScatterCandleBubbleData() {
    }

    protected BarLineScatterCandleBubbleData(List<? extends T> dataSets) {
        if (dataSets != null) {
            this.dataSets.addAll(dataSets);
        }
    }

    public void addDataSet(T dataSet) {
        dataSets.add(dataSet);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** The number of entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (T dataSet : dataSets) {
            count += dataSet.getEntryCount();
        }
        return count;
    }

    /** The largest x over the data sets that have entries, or 0 when none has any. */
    public float getXMax() {
        boolean found = false;
        float max = 0f;
        for (T dataSet : dataSets) {
            if (dataSet.getEntryCount() == 0) {
                continue;
            }
            max = found ? Math.max(max, dataSet.getXMax()) : dataSet.getXMax();
            found = true;
        }
        return max;
    }
}
