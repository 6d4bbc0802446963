// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** What a line chart reads from one of its lines. */
public interface ILineDataSet {

    List<Entry> getEntries();

    String getLabel();

    int getColor(int index);

    boolean isDrawFilledEnabled();

    int getCircleColor();

    float getLineWidth();

    boolean isDrawValuesEnabled();

    String getFormattedValue(float value);

    float getValueTextSize();

    int getValueTextColor();
}
