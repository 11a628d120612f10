// Stand-in for MPAndroidChart's Chart base view (not served by any registry here): what PieChart and
// BarChart share: description, legend, the content area handed to formatters, the animateY build-up
// (values are drawn scaled by the animation phase) and the legend drawing (a square and a label per
// entry, in centred rows along the bottom).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart extends View {

    private static final float LEGEND_TEXT_SIZE = 11f;

    /**
     * The description is kept but never drawn in this stub, whereas the library draws its
     * description text in the bottom-right corner by default.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 0..1 while animateY runs, 1 otherwise. */
    protected float phaseY = 1f;
    private ValueAnimator animator;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, null);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        if (easing != null) {
            animator.setInterpolator(easing);
        } else {
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected String formatValue(IValueFormatter formatter, float value, Entry entry, int dataSetIndex) {
        if (formatter != null) {
            return formatter.getFormattedValue(value, entry, dataSetIndex, viewPortHandler);
        }
        return new DecimalFormat("0.#").format(value);
    }

    /** Splits the legend labels into rows (lists of label indices) that fit in width. */
    protected List<List<Integer>> layoutLegend(List<String> labels, float width) {
        textPaint.setTextSize(dp(LEGEND_TEXT_SIZE));
        List<List<Integer>> rows = new ArrayList<>();
        List<Integer> row = new ArrayList<>();
        float used = 0f;
        for (int i = 0; i < labels.size(); i++) {
            float w = legendEntryWidth(labels.get(i));
            float needed = row.isEmpty() ? w : used + dp(legend.getXEntrySpace()) + w;
            if (!row.isEmpty() && needed > width) {
                rows.add(row);
                row = new ArrayList<>();
                needed = w;
            }
            row.add(i);
            used = needed;
        }
        if (!row.isEmpty()) {
            rows.add(row);
        }
        return rows;
    }

    /** Height the legend rows take, including the offset from the bottom edge. */
    protected float legendHeight(List<List<Integer>> rows) {
        if (rows.isEmpty()) {
            return 0f;
        }
        return rows.size() * legendLineHeight() + (rows.size() - 1) * dp(legend.getYEntrySpace())
                + dp(legend.getYOffset());
    }

    /** Draws the rows centred between left and right, the last one ending at bottom - yOffset. */
    protected void drawLegend(Canvas canvas, List<List<Integer>> rows, List<Integer> colors, List<String> labels,
                              float left, float right, float bottom) {
        textPaint.setTextSize(dp(LEGEND_TEXT_SIZE));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float lineHeight = legendLineHeight();
        float formSize = dp(legend.getFormSize());
        float top = bottom - legendHeight(rows);
        for (int r = 0; r < rows.size(); r++) {
            List<Integer> row = rows.get(r);
            float rowWidth = 0f;
            for (int k = 0; k < row.size(); k++) {
                rowWidth += legendEntryWidth(labels.get(row.get(k))) + (k > 0 ? dp(legend.getXEntrySpace()) : 0f);
            }
            // Rows are centred whatever the legend settings say; the library places its legend at
            // the bottom left by default.
            float x = left + (right - left - rowWidth) / 2f;
            float centerY = top + r * (lineHeight + dp(legend.getYEntrySpace())) + lineHeight / 2f;
            for (int k = 0; k < row.size(); k++) {
                int i = row.get(k);
                paint.setColor(colors.get(i));
                canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, paint);
                x += formSize + dp(legend.getFormToTextSpace());
                canvas.drawText(labels.get(i), x, centerY - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
                x += textPaint.measureText(labels.get(i)) + dp(legend.getXEntrySpace());
            }
        }
    }

    private float legendEntryWidth(String label) {
        return dp(legend.getFormSize()) + dp(legend.getFormToTextSpace()) + textPaint.measureText(label);
    }

    private float legendLineHeight() {
        return Math.max(dp(legend.getFormSize()), textPaint.descent() - textPaint.ascent());
    }
}
