/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A bar chart: one slot per x index, stacked parts in the data set's colours, y over the left
 * axis range (or 0 to the data's maximum), the x labels under the bars. The view port's zoom
 * decides how many slots fill the width; moveViewToX scrolls so that that x is the last shown.
 */
public class BarChart extends Chart {
    private BarData mData;
    private final YAxis mAxisLeft = new YAxis();
    /**
     * Never drawn; MPAndroidChart shows the right axis by default.
     */
    private final YAxis mAxisRight = new YAxis();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private float mFirstX;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        mData = data;
        mFirstX = 0;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    @Override
    public boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /**
     * Ignored, as are the three below; MPAndroidChart draws with them.
     */
    public void setDrawHighlightArrow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setBorderColor(int color) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    /**
     * Only redraws; MPAndroidChart animates the bars up over durationMillis.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Number of x slots across the width. */
    private float visibleSlots() {
        return Math.max(1f, mData.getXVals().size() / mViewPortHandler.getScaleX());
    }

    /** Scrolls so that x is the last slot shown. */
    public void moveViewToX(float x) {
        // MPAndroidChart puts x at the left edge, not the last slot.
        if (hasData()) {
            mFirstX = Math.max(0f, x - visibleSlots());
        }
        invalidate();
    }

    /** The first x index shown. */
    public float getLowestVisibleX() {
        return mFirstX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(mXAxis.getTextSize() * getResources().getDisplayMetrics().density);
        float labelHeight = paint.getTextSize() * 2;
        float slot = getWidth() / visibleSlots();
        float bottom = getHeight() - labelHeight;
        float yMax = mAxisLeft.hasRange() || mAxisLeft.getAxisMaximum() > 0 ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        // several data sets stand side by side in each slot, the group space (in percent of a bar) between groups
        int sets = mData.getDataSets().size();
        float share = sets > 1 ? slot / (sets + mData.getGroupSpace() / 100f) : slot;
        for (int s = 0; s < sets; s++) {
            BarDataSet bars = (BarDataSet) mData.getDataSets().get(s);
            float barWidth = share * (1 - bars.getBarSpacePercent() / 100f);
            float offset = sets > 1 ? (slot - sets * share) / 2 + (s + 0.5f) * share : slot / 2;
            for (int i = 0; i < bars.getEntryCount(); i++) {
                BarEntry entry = bars.getEntryForIndex(i);
                float center = (entry.getX() - mFirstX) * slot + offset;
                if (center < -slot || center > getWidth() + slot) {
                    continue;
                }
                float top = bottom;
                float[] parts = entry.getYVals();
                for (int p = 0; p < parts.length; p++) {
                    float h = yMax > 0 ? parts[p] / yMax * bottom : 0;
                    paint.setColor(bars.getColor(p));
                    canvas.drawRect(center - barWidth / 2, top - h, center + barWidth / 2, top, paint);
                    top -= h;
                }
                int x = (int) entry.getX();
                if (s == 0 && x < mData.getXVals().size()) {
                    paint.setColor(mXAxis.getTextColor());
                    canvas.drawText(mData.getXVals().get(x), center, getHeight() - labelHeight / 3, paint);
                }
            }
        }
    }
}
