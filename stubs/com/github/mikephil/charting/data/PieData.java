// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Collections;

/** The one data set of a pie chart; the value settings go to that set. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return getDataSets().get(0);
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        getDataSet().setValueFormatter(valueFormatter);
    }

    public void setDrawValues(boolean drawValues) {
        getDataSet().setDrawValues(drawValues);
    }

    public void setValueTextSize(float valueTextSize) {
        getDataSet().setValueTextSize(valueTextSize);
    }

    public void setValueTextColor(int valueTextColor) {
        getDataSet().setValueTextColor(valueTextColor);
    }
}
