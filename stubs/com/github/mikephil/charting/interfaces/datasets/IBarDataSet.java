/* Stand-in for MPAndroidChart's IBarDataSet: a data set whose entries are bars. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet {

    @Override
    BarEntry getEntryForIndex(int index);
}
