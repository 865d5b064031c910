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
    private final YAxis mAxisRight = new YAxis();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private float mFirstX;
    private int mGridBackgroundColor;
    private boolean mDrawGridBackground = true;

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

    public void setDescription(String description) {
        mDescription.setText(description);
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawHighlightArrow(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Number of x slots across the width. */
    private float visibleSlots() {
        return Math.max(1f, mData.getXVals().size() / mViewPortHandler.getScaleX());
    }

    /** Scrolls so that x is the last slot shown. */
    public void moveViewToX(float x) {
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
        if (mDrawGridBackground) {
            canvas.drawColor(mGridBackgroundColor);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(mXAxis.getTextSize() * getResources().getDisplayMetrics().density);
        float labelHeight = paint.getTextSize() * 2;
        float slot = getWidth() / visibleSlots();
        float bottom = getHeight() - labelHeight;
        float yMax = mAxisLeft.hasRange() || mAxisLeft.getAxisMaximum() > 0 ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        for (IBarDataSet set : mData.getDataSets()) {
            BarDataSet bars = (BarDataSet) set;
            float barWidth = slot * (1 - bars.getBarSpacePercent() / 100f);
            for (int i = 0; i < bars.getEntryCount(); i++) {
                BarEntry entry = bars.getEntryForIndex(i);
                float center = (entry.getX() - mFirstX + 0.5f) * slot;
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
                if (x < mData.getXVals().size()) {
                    paint.setColor(mXAxis.getTextColor());
                    canvas.drawText(mData.getXVals().get(x), center, getHeight() - labelHeight / 3, paint);
                }
            }
        }
    }
}
