// Plain stand-in for the MPAndroidChart chart renderer (com.github.mikephil.charting): the value a tap selected.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
