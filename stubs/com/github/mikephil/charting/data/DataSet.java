// Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** Entries drawn together, with their label, colours and how their values are written. */
public abstract class DataSet<E extends Entry> {

    private final List<E> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private ValueFormatter valueFormatter;
    private boolean drawValues = true;
    private float valueTextSize = 9f;
    private int valueTextColor = Color.BLACK;

    public DataSet(List<E> entries, String label) {
        this.entries = new ArrayList<>(entries);
        this.label = label;
        colors.add(Color.rgb(66, 133, 244));
    }

    public List<E> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    /** The colour for the index-th entry (or stack part); the colours repeat when there are fewer. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public String getFormattedValue(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : new DecimalFormat("0.##").format(value);
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    /** In dp. */
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
