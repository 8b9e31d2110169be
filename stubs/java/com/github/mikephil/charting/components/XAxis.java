// Plain stand-in for the MPAndroidChart chart renderer (com.github.mikephil.charting): the x axis, drawn below the bars.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    /** BOTTOM is the only place this stand-in draws x labels. */
    public void setPosition(XAxisPosition position) {
    }
}
