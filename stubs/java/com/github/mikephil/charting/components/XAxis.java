// Stand-in for MPAndroidChart's XAxis (not served by any registry here): the BarChart's x axis. Besides
// the AxisBase settings it has the label position (below the plot, or inside it along the bottom).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM, BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
