// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

/** A bar: one value, or a stack of values (drawn one on another) whose y is their sum. */
public class BarEntry extends Entry {

    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        yVals = null;
    }

    public BarEntry(float x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals;
    }

    /** The stacked values, or null for a plain bar. */
    public float[] getYVals() {
        return yVals;
    }

    private static float sum(float[] values) {
        float sum = 0f;
        for (float v : values) {
            sum += v;
        }
        return sum;
    }
}
