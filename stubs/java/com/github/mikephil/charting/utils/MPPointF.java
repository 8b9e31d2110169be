// Plain stand-in for the MPAndroidChart chart renderer (com.github.mikephil.charting): a pixel position from a small pool.
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

public class MPPointF {
    private static final ArrayDeque<MPPointF> POOL = new ArrayDeque<MPPointF>();

    public float x;
    public float y;

    public static MPPointF getInstance(float x, float y) {
        MPPointF p = POOL.poll();
        if (p == null) {
            p = new MPPointF();
        }
        p.x = x;
        p.y = y;
        return p;
    }

    public static void recycleInstance(MPPointF p) {
        if (p != null) {
            POOL.push(p);
        }
    }
}
