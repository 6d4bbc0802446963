// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Draws a bar per entry, centred on its x; an entry with stacked values is drawn as its parts one
 * on another, each in the set's colour for that part. Values are written above the bars, or inside
 * them (each part's own value) when not above.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
        invalidate();
    }

    /**
     * The flag is ignored here; in MPAndroidChart, enabling it makes a tap on a stacked bar
     * highlight the whole bar instead of just one part.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
        // the chart highlights nothing
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (IBarDataSet set : getData().getDataSets()) {
            String[] stackLabels = set.getStackLabels();
            if (stackLabels != null) {
                for (int i = 0; i < stackLabels.length; i++) {
                    labels.add(stackLabels[i]);
                    colors.add(set.getColor(i));
                }
            } else if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
    }

    @Override
    protected float[] dataRange() {
        float[] range = new float[4];
        boolean first = true;
        for (IBarDataSet set : getData().getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                widen(range, first, e.getX(), e.getY());
                first = false;
            }
        }
        return range;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = getData().getBarWidth() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : getData().getDataSets()) {
            paint.setTextSize(dp(set.getValueTextSize()));
            Paint.FontMetrics fm = paint.getFontMetrics();
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                float cx = px(e.getX());
                float[] parts = e.getYVals();
                if (parts == null) {
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(left, py(e.getY()), right, py(0f), paint);
                    if (set.isDrawValuesEnabled() && !drawValueAboveBar) {
                        paint.setColor(set.getValueTextColor());
                        canvas.drawText(set.getFormattedValue(e.getY()), cx, py(e.getY()) + dp(4) - fm.ascent, paint);
                    }
                } else {
                    float base = 0f;
                    for (int j = 0; j < parts.length; j++) {
                        paint.setColor(set.getColor(j));
                        canvas.drawRect(left, py(base + parts[j]), right, py(base), paint);
                        if (set.isDrawValuesEnabled() && !drawValueAboveBar && parts[j] != 0f) {
                            paint.setColor(set.getValueTextColor());
                            canvas.drawText(set.getFormattedValue(parts[j]), cx,
                                    py(base + parts[j] / 2) - (fm.ascent + fm.descent) / 2, paint);
                        }
                        base += parts[j];
                    }
                }
                if (set.isDrawValuesEnabled() && drawValueAboveBar) {
                    paint.setColor(set.getValueTextColor());
                    canvas.drawText(set.getFormattedValue(e.getY()), cx, py(e.getY()) - dp(4), paint);
                }
            }
        }
    }
}
