// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Writes a value with one decimal and a percent sign, e.g. 12.5 as "12.5 %". */
public class PercentFormatter extends ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
