// Stand-in for MPAndroidChart's PieData (not served by any registry here): the data set of a PieChart
// and how its slice values are written (formatter, text size in dp, text colour).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

public class PieData {

    private PieDataSet dataSet;
    private IValueFormatter valueFormatter;
    private float valueTextSize = 11f;
    private int valueTextColor = Color.BLACK;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** Sum of all slice values (the full circle). */
    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry e : dataSet.getValues()) {
            sum += e.getY();
        }
        return sum;
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        // Stores null too; MPAndroidChart ignores null, setting the formatter on the data set.
        this.valueFormatter = valueFormatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
