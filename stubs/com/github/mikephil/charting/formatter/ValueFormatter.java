// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.formatter;

/** Turns a number of a chart (an axis position or an entry's value) into the text drawn for it. */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
