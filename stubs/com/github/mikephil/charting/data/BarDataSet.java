/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: only the members this app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * The bars of one data set, the colours of their stack parts in order, and the room between bars.
 */
public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> mValues;
    private final String mLabel;
    private int[] mColors = {0xff8cebff};
    private String[] mStackLabels = new String[0];
    private boolean mDrawValues = true;
    private boolean mHighlightEnabled = true;
    private float mBarSpace = 15f;

    public BarDataSet(List<BarEntry> values, String label) {
        mValues = values;
        mLabel = label;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public void setColor(int color) {
        mColors = new int[]{color};
    }

    public void setColors(int[] colors) {
        mColors = colors;
    }

    /** The colour of stack part i (the colours repeat). */
    public int getColor(int i) {
        return mColors[i % mColors.length];
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    /** The room left between two bars, in percent of a bar's slot (at most 90). */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent;
    }

    public float getBarSpacePercent() {
        return Math.min(90f, mBarSpace);
    }
}
