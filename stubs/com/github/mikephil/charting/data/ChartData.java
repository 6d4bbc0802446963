// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** The data sets a chart draws. */
public abstract class ChartData<S> {

    private final List<S> dataSets;

    protected ChartData(List<S> dataSets) {
        this.dataSets = dataSets;
    }

    public List<S> getDataSets() {
        return dataSets;
    }
}
