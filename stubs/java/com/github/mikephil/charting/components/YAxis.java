// Stand-in for MPAndroidChart's YAxis (not served by any registry here): the BarChart's left/right value
// axis. Besides the AxisBase settings it can draw a stronger line at value 0.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean drawZeroLine = false;

    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }
}
