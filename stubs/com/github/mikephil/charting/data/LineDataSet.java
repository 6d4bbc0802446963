// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** The points of one line. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    /** How the points are joined: the app's one line is a smooth curve. */
    public enum Mode { CUBIC_BEZIER }

    private boolean drawFilled;
    private int circleColor;
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
        circleColor = getColor(0);
    }

    public void setMode(Mode mode) {
        // lines are always drawn as smooth curves
    }

    /** Whether the area under the line is filled with the line's colour. */
    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    /** In dp. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }
}
