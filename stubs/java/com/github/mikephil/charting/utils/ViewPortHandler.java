// Stand-in for MPAndroidChart's ViewPortHandler (not served by any registry here): the area of a chart
// view that holds the plotted data. Charts update it on every draw and hand it to IValueFormatters
// (utils/MyValueFormatter receives it).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return contentRect;
    }
}
