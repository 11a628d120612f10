/*
 * Formats chart axis values with the default locale's grouping separators and exactly one decimal
 * place, plus a trailing space; for example, 1234.56f becomes "1,234.6 ".
 */
package com.eldatec.consumerapp.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0"); // use one decimal
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value) + " ";
    }

}
