/*
 * Formats chart data-point labels to one decimal place with the default locale's grouping
 * separators and a space on each side; for example, 1234.56f gives " 1,234.6 ". The entry,
 * data-set index and viewport are not used.
 */
package com.eldatec.consumerapp.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyValueFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0"); // use one decimal
    }

    @Override
    public String getFormattedValue(float value, Entry entry,
                                    int dataSetIndex, ViewPortHandler viewPortHandler) {
        return " " + mFormat.format(value) + " ";
    }
}
