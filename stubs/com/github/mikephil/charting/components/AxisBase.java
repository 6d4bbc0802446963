// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/** What an axis draws: its line, its labels and the grid lines at them. */
public abstract class AxisBase extends ComponentBase {

    private ValueFormatter valueFormatter;
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private float granularity = 1f;
    private int labelCount = 6;
    private float axisMinimum = Float.NaN;

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : new DecimalFormat("0.#").format(value);
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /** The step between two labels along the x axis. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setCenterAxisLabels(boolean centerAxisLabels) {
        // labels are always drawn at their positions
    }

    /** The number of labels along the y axis; force is not needed, the labels are always evenly spread. */
    public void setLabelCount(int labelCount, boolean force) {
        this.labelCount = labelCount;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** The lowest value of the axis; NaN (not set) takes it from the data, and 0 at most. */
    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }
}
