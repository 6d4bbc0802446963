// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** The slices of a pie, coloured in turn with the set's colours. */
public class PieDataSet extends DataSet<PieEntry> {

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }
}
