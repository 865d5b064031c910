/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: only the members this app calls. */
package com.github.mikephil.charting.data;

/**
 * A candle point: x, its high, low, open and close.
 */
public class CandleEntry extends Entry {
    private float high;

    public CandleEntry(float x, float high, float low, float open, float close) {
        super(x, (high + low) / 2f);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
