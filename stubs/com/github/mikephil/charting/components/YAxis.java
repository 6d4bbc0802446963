// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/** A y axis (left or right of the plot area); its labels are drawn outside the plot area. */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private float spaceTop = 10f;

    public void setPosition(YAxisLabelPosition position) {
        // OUTSIDE_CHART is the only position
    }

    /** Room above the highest value, in percent of the axis range. */
    public void setSpaceTop(float spaceTop) {
        this.spaceTop = spaceTop;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
