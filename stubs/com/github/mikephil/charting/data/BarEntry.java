/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: only the members this app calls. */
package com.github.mikephil.charting.data;

/**
 * One bar at an x index; several values make a stacked bar (its y is their sum).
 */
public class BarEntry extends Entry {
    private final float[] mYVals;

    public BarEntry(float[] vals, int xIndex) {
        super(xIndex, sum(vals));
        mYVals = vals;
    }

    public BarEntry(float val, int xIndex) {
        this(new float[]{val}, xIndex);
    }

    private static float sum(float[] vals) {
        float sum = 0;
        for (float v : vals) {
            sum += v;
        }
        return sum;
    }

    public float[] getYVals() {
        return mYVals;
    }
}
