/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * Base of the charts: description, legend, x axis, marker, touch flags and the no-data text,
 * which it draws while no data is set.
 */
public abstract class Chart extends View {
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected XAxis mXAxis = new XAxis();
    protected MarkerView mMarker;
    protected OnChartGestureListener mGestureListener;
    protected boolean mTouchEnabled = true;
    protected boolean mDragEnabled = true;
    protected String mNoDataText = "No chart data available.";
    protected String mNoDataTextDescription;
    protected int mGridBackgroundColor;
    protected boolean mDrawGridBackground = true;
    protected Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInfoPaint.setTextSize(30f);
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
    }

    public abstract boolean hasData();

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setDescription(String description) {
        mDescription.setText(description);
    }

    /** A second line under the no-data text. */
    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    /**
     * Ignored here, like the zoom, highlight and border setters below; MPAndroidChart applies
     * them.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    public void setDrawBorders(boolean enabled) {
    }

    /**
     * Only redraws; MPAndroidChart animates along x over durationMillis.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    /**
     * Description, legend and marker are never drawn and touches are not handled, unlike
     * MPAndroidChart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData()) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            if (mNoDataTextDescription != null) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f + mInfoPaint.getTextSize() * 1.5f, mInfoPaint);
            }
        } else if (mDrawGridBackground) {
            canvas.drawColor(mGridBackgroundColor);
        }
    }
}
