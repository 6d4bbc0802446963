// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/**
 * A chart with an x axis and a y axis (shown left and/or right; both have the left axis' scale).
 * The whole data is always in view: the x range runs from half a unit before the first entry to
 * half a unit after the last, the y range from the left axis' minimum (or 0) to the highest value
 * plus the axis' space on top.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    /** The plot area of the last drawing. */
    protected final RectF content = new RectF();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;
    private float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
        invalidate();
    }

    public void setDragEnabled(boolean dragEnabled) {
        // the whole data is always in view, there is nothing to drag to
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        // the whole data is always in view
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
        // the whole data is always in view
    }

    /** The lowest and highest x and y of the entries as {xMin, xMax, yMin, yMax}; all 0 with no entries. */
    protected abstract float[] dataRange();

    protected abstract void drawData(Canvas canvas);

    /** The x pixel of x value x. */
    protected float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    /** The y pixel of y value y. */
    protected float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF bounds) {
        float[] range = dataRange();
        xMin = range[0] - 0.5f;
        xMax = range[1] + 0.5f;
        yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? Math.min(0f, range[2]) : axisLeft.getAxisMinimum();
        yMax = Math.max(range[3], yMin);
        yMax += (yMax - yMin) * axisLeft.getSpaceTop() / 100f;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(10));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        int yCount = Math.max(2, axisLeft.getLabelCount());
        float yLabelWidth = 0f;
        for (int i = 0; i < yCount; i++) {
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(axisLeft.getFormattedLabel(yValue(i, yCount))));
        }
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        float first = (float) Math.ceil(xMin / step) * step;
        float xLabelWidth = 0f;
        for (float x = first; x <= xMax; x += step) {
            xLabelWidth = Math.max(xLabelWidth, paint.measureText(xAxis.getFormattedLabel(x)));
        }
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        float xLabelHeight = showLabels(xAxis)
                ? (float) (Math.abs(Math.sin(angle)) * xLabelWidth + Math.abs(Math.cos(angle)) * textHeight) : 0f;
        content.set(bounds.left + (showLabels(axisLeft) ? yLabelWidth + dp(8) : dp(8)),
                bounds.top + dp(8),
                bounds.right - (showLabels(axisRight) ? yLabelWidth + dp(8) : dp(8)),
                bounds.bottom - xLabelHeight - dp(8));

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        paint.setStrokeWidth(dp(1));
        for (int i = 0; i < yCount; i++) {
            float value = yValue(i, yCount);
            float y = py(value);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            paint.setColor(Color.DKGRAY);
            if (showLabels(axisLeft)) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getFormattedLabel(value), content.left - dp(4), y + textHeight / 2 - fm.descent, paint);
            }
            if (showLabels(axisRight)) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.getFormattedLabel(value), content.right + dp(4), y + textHeight / 2 - fm.descent, paint);
            }
        }
        float labelTop = content.bottom + dp(4);
        for (float x = first; x <= xMax; x += step) {
            float cx = px(x);
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(cx, content.top, cx, content.bottom, paint);
            }
            if (showLabels(xAxis)) {
                paint.setColor(Color.DKGRAY);
                if (xAxis.getLabelRotationAngle() == 0f) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(xAxis.getFormattedLabel(x), cx, labelTop - fm.ascent, paint);
                } else {
                    canvas.save();
                    canvas.rotate(xAxis.getLabelRotationAngle(), cx, labelTop);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(xAxis.getFormattedLabel(x), cx, labelTop + textHeight / 2 - fm.descent, paint);
                    canvas.restore();
                }
            }
        }
        paint.setColor(Color.GRAY);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        drawData(canvas);
    }

    private float yValue(int i, int count) {
        return yMin + (yMax - yMin) * i / (count - 1);
    }

    private static boolean showLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    /** Fills {xMin, xMax, yMin, yMax} from one entry position. */
    protected static void widen(float[] range, boolean first, float x, float y) {
        if (first) {
            range[0] = range[1] = x;
            range[2] = range[3] = y;
        } else {
            range[0] = Math.min(range[0], x);
            range[1] = Math.max(range[1], x);
            range[2] = Math.min(range[2], y);
            range[3] = Math.max(range[3], y);
        }
    }
}
