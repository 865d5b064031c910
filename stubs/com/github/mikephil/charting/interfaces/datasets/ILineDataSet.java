/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: only the members this app calls. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * A line's points.
 */
public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);
}
