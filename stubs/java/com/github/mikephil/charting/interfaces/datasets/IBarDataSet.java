// Plain stand-in for the MPAndroidChart chart renderer (com.github.mikephil.charting): a series of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of the bar at index (the colours repeat). */
    int getColor(int index);
}
