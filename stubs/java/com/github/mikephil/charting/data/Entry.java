// Stand-in for MPAndroidChart's Entry (not served by any registry here): one data point (x position,
// y value, optional attached object); the base of PieEntry and BarEntry and what IValueFormatters get.
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private float y;
    private Object data;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
