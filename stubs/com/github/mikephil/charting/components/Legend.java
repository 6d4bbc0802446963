// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * The legend: one row of coloured squares with their labels, below the chart at its left edge.
 * It is always drawn outside the plot area.
 */
public class Legend extends ComponentBase {

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { LEFT }

    /** The legend is drawn as a single row. */
    public enum LegendOrientation { HORIZONTAL }

    public enum LegendForm { SQUARE }

    private float formSize = 8f;
    private float textSize = 10f;
    private float xEntrySpace = 6f;

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
        // the row is always below the chart
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
        // the row always starts at the left edge
    }

    public void setOrientation(LegendOrientation orientation) {
        // a single row is the only layout
    }

    public void setDrawInside(boolean drawInside) {
        // the legend is always outside the plot area
    }

    public void setForm(LegendForm form) {
        // the marks are always squares
    }

    /** In dp. */
    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public float getFormSize() {
        return formSize;
    }

    /** In dp. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    /** The gap between two entries of the row, in dp. */
    public void setXEntrySpace(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setYEntrySpace(float yEntrySpace) {
        // one row: there is no space between rows
    }

    public void setStackSpace(float stackSpace) {
        // each stack part has its own entry in the row
    }
}
