// Plain stand-in for the MPAndroidChart chart renderer (com.github.mikephil.charting): the chart's legend, which this
// stand-in never draws (the sets carry no labels).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
