package com.galrarix.base.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.galrarix.base.chart.dto.XCoordColor;
import com.galrarix.base.chart.dto.XLineDataEntity;
import com.galrarix.base.chart.dto.XMultiLineBaseEntity;
import com.galrarix.base.chart.dto.base.ConnectDotType;

import java.util.ArrayList;
import java.util.List;

/**
 * Several lines over the same x positions (e.g. systolic and diastolic pressure); the points of one
 * x position can be joined by a line (all positions, the selected one, or none).
 */
public class RCMultiLineChart extends RCBaseChart<XMultiLineBaseEntity, List<List<XLineDataEntity>>> {

    public RCMultiLineChart(Context context) {
        super(context);
    }

    public RCMultiLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected List<List<XLineDataEntity>> copy(List<List<XLineDataEntity>> data) {
        // Each line is copied too, so merge's additions don't reach the caller's inner lists.
        List<List<XLineDataEntity>> lines = new ArrayList<>();
        for (List<XLineDataEntity> line : data) {
            lines.add(new ArrayList<>(line));
        }
        return lines;
    }

    @Override
    protected void merge(List<List<XLineDataEntity>> added, boolean left) {
        // Lines are matched by index; added lines beyond the chart's count, and chart lines with
        // no added line, are left alone.
        for (int i = 0; i < data.size() && i < added.size(); i++) {
            data.get(i).addAll(left ? 0 : data.get(i).size(), added.get(i));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected double[] range(List<Double> marked) {
        // The y range covers every line and the marked values.
        return mathUtil.getMaxAndMin(marked, data.toArray(new List[0]));
    }

    @Override
    protected XCoordColor coordColor(boolean focus) {
        return focus ? xEntity.getxColorFocus() : xEntity.getxColorDefault();
    }

    @Override
    protected void drawData(Canvas canvas, int first, int last) {
        ConnectDotType connect = xEntity.getConnectDotType();
        // Joining points needs at least two lines.
        if (connect != ConnectDotType.NONE && data.size() > 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(xEntity.getXConnectLineColor());
            paint.setStrokeWidth(dp(xEntity.getXConnectLineWidth()));
            for (int i = first; i <= last; i++) {
                // SELECT joins only the selected position; ALL joins every visible one.
                if (connect == ConnectDotType.SELECT && i != selected) {
                    continue;
                }
                double high = -Double.MAX_VALUE;
                double low = Double.MAX_VALUE;
                for (List<XLineDataEntity> line : data) {
                    if (i < line.size()) {
                        high = Math.max(high, line.get(i).getDataValue());
                        low = Math.min(low, line.get(i).getDataValue());
                    }
                }
                // A vertical line from the highest to the lowest value at this position.
                canvas.drawLine(positionToX(i), valueToY(high), positionToX(i), valueToY(low), paint);
            }
        }
        for (List<XLineDataEntity> line : data) {
            // Lines and dots are drawn after the joining lines, so they sit on top.
            drawLine(canvas, line, xEntity, first, last);
        }
    }
}
