// Stand-in for MPAndroidChart's PieEntry (not served by any registry here): one pie slice, its value
// and either a label (drawn on the slice and in the legend) or an attached object.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private String label;

    public PieEntry(float value, String label) {
        super(0f, value, null);
        this.label = label;
    }

    public PieEntry(float value, Object data) {
        super(0f, value, data);
    }

    public String getLabel() {
        return label;
    }
}
