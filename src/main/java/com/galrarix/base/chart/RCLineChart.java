package com.galrarix.base.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.galrarix.base.chart.dto.XCoordColor;
import com.galrarix.base.chart.dto.XLineBaseEntity;
import com.galrarix.base.chart.dto.XLineDataEntity;

import java.util.List;

/**
 * A line through the values of the x positions, with a dot on each (its own, or the line's).
 */
public class RCLineChart extends RCBaseChart<XLineBaseEntity, List<XLineDataEntity>> {

    public RCLineChart(Context context) {
        super(context);
    }

    public RCLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected XCoordColor coordColor(boolean focus) {
        // The selected position takes the focus colours, the others the default.
        return focus ? xEntity.getxColorFocus() : xEntity.getxColorDefault();
    }

    @Override
    protected void drawData(Canvas canvas, int first, int last) {
        // first and last include one neighbour on each side, so the line runs out to the edges.
        drawLine(canvas, data, xEntity, first, last);
    }
}
