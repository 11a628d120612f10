// Stand-in for MPAndroidChart's PieChart (not served by any registry here): an android View (layouts name
// it com.github.mikephil.charting.charts.PieChart) that keeps its PieData and draws it in onDraw: one
// slice per entry in the data set's colours, starting at the rotation angle, optionally with a hole and a
// translucent ring around it, each slice labelled with its entry label and its value (through the data's
// IValueFormatter; as a percentage of the total when usePercentValues), and the legend below.
// Touch handling (rotation, tap to highlight) is not part of this stand-in; those settings are kept only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart {

    private PieData data;
    private boolean usePercentValues = false;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private int[] highlighted;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /** Slice values are written as percent of the total. */
    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    /** Extra space (dp) around the pie. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        this.extraLeft = left;
        this.extraTop = top;
        this.extraRight = right;
        this.extraBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = coef;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    /** Radius of the translucent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    /** Kept only: no caller sets a centre text. */
    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    /** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    /** Slices (by index) drawn shifted out by the data set's selection shift; null clears. */
    public void highlightValues(int[] sliceIndices) {
        this.highlighted = sliceIndices;
        invalidate();
    }

    private boolean isHighlighted(int index) {
        if (highlighted != null) {
            for (int h : highlighted) {
                if (h == index) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getValues();

        List<Integer> legendColors = new ArrayList<>();
        List<String> legendLabels = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getLabel() != null) {
                legendColors.add(set.getColor(i));
                legendLabels.add(entries.get(i).getLabel());
            }
        }
        float left = getPaddingLeft() + dp(extraLeft);
        float top = getPaddingTop() + dp(extraTop);
        float right = getWidth() - getPaddingRight() - dp(extraRight);
        float bottom = getHeight() - getPaddingBottom() - dp(extraBottom);
        List<List<Integer>> legendRows = layoutLegend(legendLabels, right - left);
        float legendBottom = bottom;
        if (!getLegend().isDrawInsideEnabled()) {
            bottom -= legendHeight(legendRows);
        }
        viewPortHandler.setContentRect(left, top, right, bottom);

        float total = data.getYValueSum();
        float shift = dp(set.getSelectionShift());
        float radius = Math.min(right - left, bottom - top) / 2f - shift;
        if (total > 0f && radius > 0f) {
            float cx = (left + right) / 2f;
            float cy = (top + bottom) / 2f;
            RectF oval = new RectF();

            float angle = rotationAngle;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = entries.get(i).getY() / total * 360f * phaseY;
                if (sweep > 0f) {
                    float offX = 0f, offY = 0f;
                    if (isHighlighted(i)) {
                        double mid = Math.toRadians(angle + sweep / 2f);
                        offX = (float) Math.cos(mid) * shift;
                        offY = (float) Math.sin(mid) * shift;
                    }
                    oval.set(cx - radius + offX, cy - radius + offY, cx + radius + offX, cy + radius + offY);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor(i));
                    canvas.drawArc(oval, angle, sweep, true, paint);
                    if (set.getSliceSpace() > 0f) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(dp(set.getSliceSpace()));
                        paint.setColor(holeColor);
                        canvas.drawArc(oval, angle, sweep, true, paint);
                    }
                }
                angle += sweep;
            }

            float holeR = 0f;
            if (drawHole) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
                holeR = radius * holeRadius / 100f;
                paint.setColor(holeColor);
                canvas.drawCircle(cx, cy, holeR, paint);
            }

            // labels in the middle of each slice's ring
            float labelR = drawHole ? (radius + holeR) / 2f : radius * 0.65f;
            textPaint.setTextAlign(Paint.Align.CENTER);
            angle = rotationAngle;
            for (int i = 0; i < entries.size(); i++) {
                PieEntry e = entries.get(i);
                float sweep = e.getY() / total * 360f * phaseY;
                if (sweep > 0f) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    float x = cx + (float) Math.cos(mid) * labelR;
                    float y = cy + (float) Math.sin(mid) * labelR;
                    float value = usePercentValues ? e.getY() / total * 100f : e.getY();
                    textPaint.setTextSize(dp(data.getValueTextSize()));
                    textPaint.setColor(data.getValueTextColor());
                    canvas.drawText(formatValue(data.getValueFormatter(), value, e, 0), x, y, textPaint);
                    if (e.getLabel() != null) {
                        float valueHeight = textPaint.descent() - textPaint.ascent();
                        textPaint.setTextSize(dp(entryLabelTextSize));
                        textPaint.setColor(entryLabelColor);
                        canvas.drawText(e.getLabel(), x, y + valueHeight, textPaint);
                    }
                }
                angle += sweep;
            }
        }
        drawLegend(canvas, legendRows, legendColors, legendLabels, left, right, legendBottom);
    }
}
