// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

/** Names axis position i with the i-th of the given labels; other positions get no text. */
public class IndexAxisValueFormatter extends ValueFormatter {

    private final String[] labels;

    public IndexAxisValueFormatter(Collection<String> labels) {
        this.labels = labels.toArray(new String[0]);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < labels.length ? labels[index] : "";
    }
}
