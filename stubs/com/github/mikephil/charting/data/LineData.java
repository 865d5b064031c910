/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: only the members this app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * The data sets of a line chart and the range of their points.
 */
public class LineData {
    private List<ILineDataSet> mDataSets;
    private List<String> mXVals;

    public LineData(List<ILineDataSet> dataSets) {
        mDataSets = dataSets;
    }

    /** With the labels of the x indexes. */
    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this(dataSets);
        mXVals = xVals;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    private float bound(boolean x, boolean max) {
        float v = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (ILineDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float e = x ? set.getEntryForIndex(i).getX() : set.getEntryForIndex(i).getY();
                v = max ? Math.max(v, e) : Math.min(v, e);
            }
        }
        return v;
    }

    public float getXMin() {
        return bound(true, false);
    }

    public float getXMax() {
        return bound(true, true);
    }

    public float getYMin() {
        return bound(false, false);
    }

    public float getYMax() {
        return bound(false, true);
    }
}
