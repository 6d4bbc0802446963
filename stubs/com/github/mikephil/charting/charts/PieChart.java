// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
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

import java.util.List;

/**
 * Draws each entry as a slice sized by its share of the sum, clockwise from the top, in the data
 * set's colours; with the hole on, a white hole in the middle showing the centre text.
 */
public class PieChart extends Chart<PieData> {

    private final RectF oval = new RectF();
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private boolean drawEntryLabels = true;
    private CharSequence centerText = "";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the values written on the slices are their percent of the sum. */
    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
        invalidate();
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float holeRadius) {
        this.holeRadius = holeRadius;
        invalidate();
    }

    public void setTransparentCircleRadius(float radius) {
        // no translucent ring is drawn around the hole
    }

    /** Whether each slice shows its entry's label. */
    public void setDrawEntryLabels(boolean drawEntryLabels) {
        this.drawEntryLabels = drawEntryLabels;
        invalidate();
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText;
        invalidate();
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = getData().getDataSet();
        for (int i = 0; i < set.getEntries().size(); i++) {
            labels.add(set.getEntries().get(i).getLabel());
            colors.add(set.getColor(i));
        }
    }

    @Override
    protected void drawChart(Canvas canvas, RectF bounds) {
        PieDataSet set = getData().getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry e : entries) {
            total += e.getValue();
        }
        float radius = Math.max(0f, Math.min(bounds.width(), bounds.height()) / 2 - dp(8));
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.FILL);
        float start = -90f;
        if (total > 0f) {
            for (int i = 0; i < entries.size(); i++) {
                float sweep = 360f * entries.get(i).getValue() / total;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
        }
        float hole = drawHole ? radius * holeRadius / 100f : 0f;
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, hole, paint);
            if (centerText != null && centerText.length() > 0) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(dp(12));
                paint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics fm = paint.getFontMetrics();
                canvas.drawText(centerText.toString(), cx, cy - (fm.ascent + fm.descent) / 2, paint);
            }
        }
        if (total <= 0f || !(set.isDrawValuesEnabled() || drawEntryLabels)) {
            return;
        }
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textRadius = (radius + hole) / 2;
        start = -90f;
        for (PieEntry e : entries) {
            float sweep = 360f * e.getValue() / total;
            double middle = Math.toRadians(start + sweep / 2);
            float x = cx + (float) Math.cos(middle) * textRadius;
            float y = cy + (float) Math.sin(middle) * textRadius;
            paint.setColor(set.getValueTextColor());
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? e.getValue() / total * 100f : e.getValue();
                canvas.drawText(set.getFormattedValue(value), x, y - fm.descent, paint);
            }
            if (drawEntryLabels) {
                // Labels use the value text colour set above, unlike MPAndroidChart, which draws
                // entry labels in a separate entry label colour, white by default.
                canvas.drawText(e.getLabel(), x, y - fm.ascent, paint);
            }
            start += sweep;
        }
    }
}
