// Stand-in for MPAndroidChart's ColorTemplate (not served by any registry here): colour palettes that
// the chart screens concatenate into slice/bar colours. The palettes are this stand-in's own choice.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(178, 223, 138), Color.rgb(255, 237, 160), Color.rgb(166, 206, 227),
            Color.rgb(251, 180, 174), Color.rgb(204, 235, 197)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(230, 85, 13), Color.rgb(253, 174, 97), Color.rgb(255, 215, 0),
            Color.rgb(102, 194, 165), Color.rgb(50, 136, 189)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 30, 60), Color.rgb(30, 144, 255), Color.rgb(255, 165, 0),
            Color.rgb(60, 179, 113), Color.rgb(148, 0, 211)
    };
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(200, 230, 225), Color.rgb(140, 200, 190), Color.rgb(90, 160, 150),
            Color.rgb(60, 120, 115), Color.rgb(30, 80, 80)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(180, 160, 220), Color.rgb(160, 210, 230), Color.rgb(250, 200, 160),
            Color.rgb(230, 170, 200), Color.rgb(200, 220, 160)
    };
    /** First two are used for stacked "Consumed" / "Remaining" bars. */
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(244, 67, 54), Color.rgb(76, 175, 80), Color.rgb(33, 150, 243), Color.rgb(255, 193, 7)
    };

    /** Android's holo blue (#33B5E5). */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
