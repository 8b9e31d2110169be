// Plain stand-in for the MPAndroidChart chart renderer (com.github.mikephil.charting): what every chart part has:
// its text colour, size (dp) and typeface.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private Typeface typeface;

    // The legend is never drawn and the axes always are.
    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float textSizeDp) {
        this.textSize = textSizeDp;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
