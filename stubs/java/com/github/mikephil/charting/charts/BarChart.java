// Stand-in for MPAndroidChart's BarChart (not served by any registry here): an android View (layouts name
// it com.github.mikephil.charting.charts.BarChart) that keeps its BarData and draws it in onDraw: one
// (stacked) bar per entry at its x position, scaled from 0 to the largest value, the values written in
// the stacks (or above the bar) through the data's IValueFormatter, y axis labels/grid through the
// axes' formatters, x labels through the XAxis formatter, and the legend (stack labels) below.
// Touch handling (zoom, tap to highlight) is not part of this stand-in; those settings are kept only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends Chart {

    private static final float AXIS_TEXT_SIZE = 10f;
    private static final float VALUE_TEXT_SIZE = 9f;
    /** Bar width in x units (one unit per entry). */
    private static final float BAR_WIDTH = 0.8f;

    private BarData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom = false;
    private boolean drawGridBackground = false;
    private boolean drawBarShadow = false;
    private boolean drawValueAboveBar = true;
    private boolean highlightFullBarEnabled = false;
    private boolean fitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** The data (or its entries) changed: redraw from it. */
    public void notifyDataSetChanged() {
        // In this stub the call also redraws; the library's version only recomputes ranges, legend
        // and offsets and leaves invalidate() to the caller.
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Values are written only while there are fewer bars than this. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        // This is only stored, because this stub has no touch handling; in MPAndroidChart, true
        // makes a pinch scale both axes together.
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        // This is only stored, because this stub never highlights; the library highlights a tapped
        // bar, and with this set it highlights the whole stack instead of one segment.
        this.highlightFullBarEnabled = enabled;
    }

    /** Kept only: the x range always leaves half a unit on each side, so bars are never cut. */
    public void setFitBars(boolean enabled) {
        // In the library the default of false leaves the two outermost bars half cut off; here the
        // half-unit margin is applied either way.
        this.fitBars = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        List<Integer> legendColors = new ArrayList<>();
        List<String> legendLabels = new ArrayList<>();
        for (IBarDataSet set : data.getDataSets()) {
            String[] stackLabels = set.getStackLabels();
            if (stackLabels != null && stackLabels.length > 0) {
                for (int j = 0; j < stackLabels.length; j++) {
                    legendColors.add(set.getColor(j));
                    legendLabels.add(stackLabels[j]);
                }
            } else {
                legendColors.add(set.getColor(0));
                legendLabels.add(set.getLabel());
            }
        }

        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        List<List<Integer>> legendRows = layoutLegend(legendLabels, right - left);
        float legendLeft = left, legendRight = right, legendBottom = bottom;
        if (!getLegend().isDrawInsideEnabled()) {
            bottom -= legendHeight(legendRows);
        }

        float yMin = Math.min(0f, data.getYMin());
        float yMax = Math.max(0f, data.getYMax());
        if (yMax == yMin) {
            yMax = yMin + 1f;
        }
        textPaint.setTextSize(dp(AXIS_TEXT_SIZE));
        float textHeight = textPaint.descent() - textPaint.ascent();
        int yLabelCount = Math.max(2, axisLeft.getLabelCount());
        float[] yTicks = new float[yLabelCount];
        for (int k = 0; k < yLabelCount; k++) {
            yTicks[k] = yMin + k * (yMax - yMin) / (yLabelCount - 1);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            left += maxLabelWidth(axisLeft, yTicks) + dp(4f);
        }
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            right -= maxLabelWidth(axisRight, yTicks) + dp(4f);
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom -= textHeight + dp(2f);
        }
        top += textHeight / 2f;
        if (right <= left || bottom <= top) {
            return;
        }
        viewPortHandler.setContentRect(left, top, right, bottom);

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        float xMin = data.getXMin() - 0.5f;
        float xMax = data.getXMax() + 0.5f;

        // y grid and labels
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        for (float tick : yTicks) {
            float y = py(tick, yMin, yMax, top, bottom);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, paint);
            }
            drawYLabel(canvas, axisLeft, tick, left - dp(2f), y, Paint.Align.RIGHT);
            drawYLabel(canvas, axisRight, tick, right + dp(2f), y, Paint.Align.LEFT);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawZeroLineEnabled()) {
            paint.setColor(Color.DKGRAY);
            paint.setStrokeWidth(dp(1f));
            float y0 = py(0f, yMin, yMax, top, bottom);
            canvas.drawLine(left, y0, right, y0, paint);
        }

        // bars
        int entryCount = 0;
        for (IBarDataSet set : data.getDataSets()) {
            entryCount += set.getValues().size();
        }
        boolean drawValues = entryCount < maxVisibleValueCount;
        paint.setStyle(Paint.Style.FILL);
        for (int d = 0; d < data.getDataSetCount(); d++) {
            IBarDataSet set = data.getDataSetByIndex(d);
            List<BarEntry> entries = set.getValues();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float x1 = px(e.getX() - BAR_WIDTH / 2f, xMin, xMax, left, right);
                float x2 = px(e.getX() + BAR_WIDTH / 2f, xMin, xMax, left, right);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(x1, top, x2, bottom, paint);
                }
                float[] stacks = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float base = 0f;
                for (int j = 0; j < stacks.length; j++) {
                    float end = base + stacks[j];
                    float yBase = py(base * phaseY, yMin, yMax, top, bottom);
                    float yEnd = py(end * phaseY, yMin, yMax, top, bottom);
                    paint.setColor(set.getColor(e.getYVals() != null ? j : i));
                    canvas.drawRect(x1, Math.min(yBase, yEnd), x2, Math.max(yBase, yEnd), paint);
                    if (drawValues && !drawValueAboveBar && stacks[j] != 0f) {
                        drawValue(canvas, formatValue(data.getValueFormatter(), stacks[j], e, d),
                                (x1 + x2) / 2f, (yBase + yEnd) / 2f);
                    }
                    base = end;
                }
                if (drawValues && drawValueAboveBar) {
                    float yTop = py(e.getY() * phaseY, yMin, yMax, top, bottom);
                    drawValue(canvas, formatValue(data.getValueFormatter(), e.getY(), e, d), (x1 + x2) / 2f,
                            yTop - dp(6f));
                }
            }
        }

        // x labels (at most labelCount of them, at least granularity apart)
        if (xAxis.isEnabled()) {
            float step = Math.max(1f, xAxis.getGranularity());
            float range = data.getXMax() - data.getXMin();
            if (xAxis.getLabelCount() > 0 && range / step + 1 > xAxis.getLabelCount()) {
                step = (float) Math.ceil(range / Math.max(1, xAxis.getLabelCount() - 1));
            }
            textPaint.setTextSize(dp(AXIS_TEXT_SIZE));
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(0.5f));
            paint.setColor(Color.LTGRAY);
            for (float x = data.getXMin(); x <= data.getXMax(); x += step) {
                float cx = px(x, xMin, xMax, left, right);
                if (xAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(cx, top, cx, bottom, paint);
                }
                if (xAxis.isDrawLabelsEnabled()) {
                    float baseline = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE
                            ? bottom - dp(2f) - textPaint.descent()
                            : bottom + dp(2f) - textPaint.ascent();
                    canvas.drawText(xAxis.getFormattedLabel(x), cx, baseline, textPaint);
                }
            }
        }

        drawLegend(canvas, legendRows, legendColors, legendLabels, legendLeft, legendRight, legendBottom);
    }

    private float maxLabelWidth(YAxis axis, float[] ticks) {
        float max = 0f;
        for (float tick : ticks) {
            max = Math.max(max, textPaint.measureText(axis.getFormattedLabel(tick)));
        }
        return max;
    }

    private void drawYLabel(Canvas canvas, YAxis axis, float value, float x, float y, Paint.Align align) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        textPaint.setTextSize(dp(AXIS_TEXT_SIZE));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(align);
        canvas.drawText(axis.getFormattedLabel(value), x, y - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }

    private void drawValue(Canvas canvas, String text, float x, float centerY) {
        textPaint.setTextSize(dp(VALUE_TEXT_SIZE));
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, centerY - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }

    private static float px(float x, float xMin, float xMax, float left, float right) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private static float py(float y, float yMin, float yMax, float top, float bottom) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }
}
