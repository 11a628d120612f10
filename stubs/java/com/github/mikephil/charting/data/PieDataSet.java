// Stand-in for MPAndroidChart's PieDataSet (not served by any registry here): the slices of a PieChart
// with their colours, the gap between slices and how far a highlighted slice moves out (both in dp).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Collections;
import java.util.List;

public class PieDataSet {

    private List<PieEntry> values;
    private String label;
    private List<Integer> colors = Collections.singletonList(ColorTemplate.getHoloBlue());
    private float sliceSpace = 0f;
    private float selectionShift = 12f;
    /** Kept only: PieEntry has no icons here, so there are none to draw. */
    private boolean drawIcons = true;
    private MPPointF iconsOffset = new MPPointF(0f, 0f);

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Colour of slice number index; the colours repeat. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    public void setIconsOffset(MPPointF iconsOffset) {
        this.iconsOffset = iconsOffset;
    }
}
