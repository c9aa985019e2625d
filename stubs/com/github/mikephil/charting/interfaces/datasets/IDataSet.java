/*
 * Stand-in for MPAndroidChart's data set interface: a labelled list of entries, read back by
 * index.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** The largest x of the entries, or 0 when there are none. */
    float getXMax();
}
