// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** What a bar chart reads from one of its series. */
public interface IBarDataSet {

    List<BarEntry> getEntries();

    String getLabel();

    int getColor(int index);

    String[] getStackLabels();

    boolean isDrawValuesEnabled();

    String getFormattedValue(float value);

    float getValueTextSize();

    int getValueTextColor();
}
