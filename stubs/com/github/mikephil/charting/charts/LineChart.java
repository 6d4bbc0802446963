// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Draws each line as a smooth curve through its entries (in their order), with a circle at each entry. */
public class LineChart extends BarLineChartBase<LineData> {

    private final Path path = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (ILineDataSet set : getData().getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
    }

    @Override
    protected float[] dataRange() {
        float[] range = new float[4];
        boolean first = true;
        for (ILineDataSet set : getData().getDataSets()) {
            for (Entry e : set.getEntries()) {
                widen(range, first, e.getX(), e.getY());
                first = false;
            }
        }
        return range;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : getData().getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            path.reset();
            float lastX = px(entries.get(0).getX());
            float lastY = py(entries.get(0).getY());
            path.moveTo(lastX, lastY);
            for (int i = 1; i < entries.size(); i++) {
                float x = px(entries.get(i).getX());
                float y = py(entries.get(i).getY());
                float mid = (lastX + x) / 2;
                // Every segment is a cubic curve with both control points at the horizontal
                // midpoint, whatever mode the data set was given; in MPAndroidChart the default
                // LINEAR mode joins points with straight lines.
                path.cubicTo(mid, lastY, mid, y, x, y);
                lastX = x;
                lastY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(lastX, content.bottom);
                fill.lineTo(px(entries.get(0).getX()), content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // The fill takes the line's colour, unlike MPAndroidChart, which fills with its
                // own default fill colour unless one is set.
                paint.setColor(set.getColor(0));
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(set.getValueTextSize()));
            for (Entry e : entries) {
                float x = px(e.getX());
                float y = py(e.getY());
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(4), paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    canvas.drawText(set.getFormattedValue(e.getY()), x, y - dp(7), paint);
                }
            }
        }
    }
}
