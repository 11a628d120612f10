// Stand-in for MPAndroidChart's IAxisValueFormatter (not served by any registry here): turns an axis
// position into its label (utils/MyAxisValueFormatter, the bar charts' product-name x labels).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
