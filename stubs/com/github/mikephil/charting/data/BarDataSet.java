// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** The bars of one series; stacked bars name their parts with the stack labels. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] stackLabels;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setStackLabels(String[] stackLabels) {
        this.stackLabels = stackLabels;
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }
}
