// Plain stand-in for the MPAndroidChart chart renderer (com.github.mikephil.charting): a y axis (left or right of the
// bars); without a set maximum it spans the data's maximum plus spaceTop percent.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private float spaceTop = 10f;

    /** The labels are spread evenly over the range, so force changes nothing here. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
    }

    /** OUTSIDE_CHART is the only place this stand-in draws y labels. */
    public void setPosition(YAxisLabelPosition position) {
    }

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
