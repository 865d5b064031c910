/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import java.text.DecimalFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A line chart: each data set is drawn as a polyline (a dot when it has one entry), x mapped over
 * the x axis range (or the data's) and y over the left axis range (or the data's), with the left
 * axis's values beside it and the x axis's labels under it, through the axes' formatters.
 */
public class LineChart extends Chart {
    private LineData mData;
    private YAxis mAxisLeft = new YAxis();
    private YAxis mAxisRight = new YAxis();
    /**
     * Read nowhere; in MPAndroidChart it allows zooming along y.
     */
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
        // Without a set range y spans the data exactly; MPAndroidChart adds ten percent space top
        // and bottom.
        float yMin = mAxisLeft.hasRange() ? mAxisLeft.getAxisMinimum() : mData.getYMin();
        float yMax = mAxisLeft.hasRange() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        float density = getResources().getDisplayMetrics().density;
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(mAxisLeft.getTextSize() * density);
        // Labels are always spread evenly from min to max, as if forced; MPAndroidChart rounds the
        // step unless forced.
        int yLabels = yMax > yMin ? Math.max(2, mAxisLeft.getLabelCount()) : 1;
        String[] values = new String[mAxisLeft.isEnabled() ? yLabels : 0];
        float left = 0;
        for (int i = 0; i < values.length; i++) {
            values[i] = label(mAxisLeft, yMin + (yMax - yMin) * i / Math.max(1, yLabels - 1));
            left = Math.max(left, text.measureText(values[i]) + 4 * density);
        }
        float top = text.getTextSize(), bottom = mXAxis.isEnabled() ? mXAxis.getTextSize() * density * 1.5f : 0;
        float w = getWidth() - left, h = getHeight() - top - bottom;
        canvas.save();
        canvas.translate(left, top);
        text.setColor(mAxisLeft.getTextColor());
        text.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < values.length; i++) {
            canvas.drawText(values[i], -2 * density, yLabels > 1 ? h - h * i / (yLabels - 1) : h / 2f, text);
        }
        text.setColor(mXAxis.getTextColor());
        text.setTextSize(mXAxis.getTextSize() * density);
        text.setTextAlign(Paint.Align.CENTER);
        int xLabels = xMax > xMin ? Math.max(2, mXAxis.getLabelCount()) : 1;
        for (int i = 0; mXAxis.isEnabled() && i < xLabels; i++) {
            String x = label(mXAxis, xMin + (xMax - xMin) * i / Math.max(1, xLabels - 1));
            float half = text.measureText(x) / 2;
            float at = xLabels > 1 ? w * i / (xLabels - 1) : w / 2f;
            canvas.drawText(x, Math.max(half - left, Math.min(w - half, at)), h + text.getTextSize() * 1.2f, text);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet set : mData.getDataSets()) {
            LineDataSet line = (LineDataSet) set;
            paint.setColor(line.getColor());
            paint.setStrokeWidth(Math.max(1f, line.getLineWidth()));
            // Dashes are fixed here; MPAndroidChart uses the lengths given to enableDashedLine.
            paint.setPathEffect(line.isDashedLineEnabled() ? new DashPathEffect(new float[]{4f, 4f}, 0f) : null);
            Path path = new Path();
            for (int i = 0; i < line.getEntryCount(); i++) {
                Entry e = line.getEntryForIndex(i);
                float px = xMax > xMin ? (e.getX() - xMin) / (xMax - xMin) * w : w / 2f;
                float py = yMax > yMin ? h - (e.getY() - yMin) / (yMax - yMin) * h : h / 2f;
                if (line.getEntryCount() == 1) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(px, py, 2 * density, paint);
                    paint.setStyle(Paint.Style.STROKE);
                }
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
        canvas.restore();
    }

    private static String label(AxisBase axis, float value) {
        IAxisValueFormatter formatter = axis.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value, axis) : new DecimalFormat("#.#").format(value);
    }
}
