// Stand-in for MPAndroidChart 3.0.x's data set base (a renderer, not served here): entries, label, colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> values;
    private final String label;
    /**
     * Empty until set, unlike MPAndroidChart, which starts each data set with one default colour.
     */
    private final List<Integer> colors = new ArrayList<>();
    private float valueTextSize;
    private int valueTextColor;

    /**
     * Null values stay null here, unlike MPAndroidChart, which substitutes an empty list.
     */
    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int... newColors) {
        colors.clear();
        for (int color : newColors) {
            colors.add(color);
        }
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }
}
