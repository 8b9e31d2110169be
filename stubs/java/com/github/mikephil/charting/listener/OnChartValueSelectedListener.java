// Plain stand-in for the MPAndroidChart chart renderer (com.github.mikephil.charting): told when a tap hits a bar or misses all bars.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
