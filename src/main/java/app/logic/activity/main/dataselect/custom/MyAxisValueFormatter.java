/*
 * Formats the TDS (y) axis labels as whole numbers, with no decimal digits.
 */
package app.logic.activity.main.dataselect.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Labels of the TDS (y) axis: whole ppm values.
 */
public class MyAxisValueFormatter implements AxisValueFormatter {

    /**
     * The pattern "0" rounds half-even by DecimalFormat's default, so 12.5 gives "12" and 13.5
     * gives "14".
     */
    private DecimalFormat mFormat = new DecimalFormat("0");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value);
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }
}
