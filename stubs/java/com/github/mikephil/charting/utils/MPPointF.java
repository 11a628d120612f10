// Stand-in for MPAndroidChart's MPPointF (not served by any registry here): a float x/y pair, used by the
// chart screens as the icon offset of a PieDataSet.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
