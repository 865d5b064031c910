/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A line chart: each data set is drawn as a polyline, x mapped over the x axis range (or the
 * data's) and y over the left axis range (or the data's).
 */
public class LineChart extends Chart {
    private LineData mData;
    private YAxis mAxisLeft = new YAxis();
    private YAxis mAxisRight = new YAxis();
    private boolean mScaleYEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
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

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            return;
        }
        float xMin = mXAxis.hasRange() ? mXAxis.getAxisMinimum() : mData.getXMin();
        float xMax = mXAxis.hasRange() ? mXAxis.getAxisMaximum() : mData.getXMax();
        float yMin = mAxisLeft.hasRange() ? mAxisLeft.getAxisMinimum() : mData.getYMin();
        float yMax = mAxisLeft.hasRange() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        float w = getWidth(), h = getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet set : mData.getDataSets()) {
            LineDataSet line = (LineDataSet) set;
            paint.setColor(line.getColor());
            paint.setStrokeWidth(Math.max(1f, line.getLineWidth()));
            paint.setPathEffect(line.isDashedLineEnabled() ? new DashPathEffect(new float[]{4f, 4f}, 0f) : null);
            Path path = new Path();
            for (int i = 0; i < line.getEntryCount(); i++) {
                Entry e = line.getEntryForIndex(i);
                float px = xMax > xMin ? (e.getX() - xMin) / (xMax - xMin) * w : w / 2f;
                float py = yMax > yMin ? h - (e.getY() - yMin) / (yMax - yMin) * h : h / 2f;
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            canvas.drawPath(path, paint);
            if (line.isDrawFilledEnabled() && line.getFillColor() != 0 && line.getEntryCount() > 0) {
                Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
                fill.setColor(line.getFillColor());
                fill.setAlpha(line.getFillAlpha());
                Path area = new Path(path);
                float lastX = xMax > xMin ? (line.getEntryForIndex(line.getEntryCount() - 1).getX() - xMin) / (xMax - xMin) * w : w / 2f;
                float firstX = xMax > xMin ? (line.getEntryForIndex(0).getX() - xMin) / (xMax - xMin) * w : w / 2f;
                area.lineTo(lastX, h);
                area.lineTo(firstX, h);
                area.close();
                canvas.drawPath(area, fill);
            }
            if (line.isDrawCirclesEnabled()) {
                Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
                circle.setColor(line.getCircleColor());
                for (int i = 0; i < line.getEntryCount(); i++) {
                    Entry e = line.getEntryForIndex(i);
                    canvas.drawCircle(xMax > xMin ? (e.getX() - xMin) / (xMax - xMin) * w : w / 2f,
                            yMax > yMin ? h - (e.getY() - yMin) / (yMax - yMin) * h : h / 2f, line.getCircleSize(), circle);
                }
            }
        }
    }
}
