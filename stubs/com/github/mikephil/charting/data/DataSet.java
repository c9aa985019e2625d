/* Stand-in for MPAndroidChart's DataSet: keeps a label and a copy of its entries. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet {

    private final List<T> entries;
    private final String label;

    protected DataSet(List<T> entries, String label) {
        // Copies the list, unlike MPAndroidChart, which keeps the caller's list itself.
        this.entries = entries == null ? new ArrayList<T>() : new ArrayList<T>(entries);
        this.label = label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public float getXMax() {
        if (entries.isEmpty()) {
            return 0f;
        }
        float max = entries.get(0).getX();
        for (T entry : entries) {
            max = Math.max(max, entry.getX());
        }
        return max;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " \"" + label + "\", " + entries.size() + " entries: "
                + entries;
    }
}
