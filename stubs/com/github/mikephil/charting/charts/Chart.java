// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that draws its data at once in onDraw (there is no animation), with the legend in a row
 * below it.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private T data;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data; the chart then says it has none. */
    public void clear() {
        data = null;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Adds the legend's labels and their colours. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    /** Draws the data (never null) inside the given bounds. */
    protected abstract void drawChart(Canvas canvas, RectF bounds);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (data == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", bounds.centerX(), bounds.centerY(), paint);
            return;
        }
        drawLegend(canvas);
        drawChart(canvas, bounds);
    }

    /** Draws the legend row and takes its height off the bounds. */
    private void drawLegend(Canvas canvas) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        if (!legend.isEnabled() || labels.isEmpty()) {
            return;
        }
        float form = dp(legend.getFormSize());
        float gap = dp(legend.getXEntrySpace());
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float rowHeight = Math.max(form, fm.descent - fm.ascent) + dp(8);
        float x = bounds.left + dp(4);
        float centerY = bounds.bottom - rowHeight / 2;
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawRect(x, centerY - form / 2, x + form, centerY + form / 2, paint);
            x += form + dp(4);
            paint.setColor(Color.BLACK);
            canvas.drawText(labels.get(i), x, centerY - (fm.ascent + fm.descent) / 2, paint);
            x += paint.measureText(labels.get(i)) + gap;
        }
        bounds.bottom -= rowHeight;
    }
}
