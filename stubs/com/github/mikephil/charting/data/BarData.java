// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Arrays;

/** The series of a bar chart and the width of their bars. */
public class BarData extends ChartData<IBarDataSet> {

    private float barWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    /** In x units: 1 is the distance between two neighbouring bars. */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
