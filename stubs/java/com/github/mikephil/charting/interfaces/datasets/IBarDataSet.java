// Stand-in for MPAndroidChart's IBarDataSet (not served by any registry here): what a BarChart reads from
// each data set of its BarData (entries, colours, stack labels, label). BarDataSet implements it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {

    List<BarEntry> getValues();

    String getLabel();

    /** Colour of stack (or bar) number index; the colours repeat. */
    int getColor(int index);

    String[] getStackLabels();
}
