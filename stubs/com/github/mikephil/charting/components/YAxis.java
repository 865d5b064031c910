/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: only the members this app calls. */
package com.github.mikephil.charting.components;

/**
 * A y axis, with the room kept above and below the data in percent.
 */
public class YAxis extends AxisBase {
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;
    private boolean mDrawTopYLabelEntry = true;

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    /**
     * Ignored here; the library then labels only min and max.
     */
    public void setShowOnlyMinMax(boolean enabled) {
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }
}
