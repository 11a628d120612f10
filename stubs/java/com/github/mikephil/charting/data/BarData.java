// Stand-in for MPAndroidChart's BarData (not served by any registry here): the data sets of a BarChart,
// their value range (recomputed by notifyDataChanged() after entries change) and how bar values are
// written (formatter, text colour).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {

    private List<IBarDataSet> dataSets;
    private IValueFormatter valueFormatter;
    private int valueTextColor = Color.BLACK;
    private float xMin, xMax, yMin, yMax;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    /** Recomputes the x and y range of all entries (a stacked bar spans its stack sum). */
    public void notifyDataChanged() {
        boolean first = true;
        for (IBarDataSet set : dataSets) {
            for (BarEntry e : set.getValues()) {
                if (first) {
                    xMin = xMax = e.getX();
                    yMin = yMax = e.getY();
                    first = false;
                } else {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        // No entries give bounds of 0 here; MPAndroidChart keeps min at Float.MAX_VALUE, max at
        // its negative.
        if (first) {
            xMin = xMax = yMin = yMax = 0f;
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * Stored here; MPAndroidChart passes it to every data set instead.
     */
    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
