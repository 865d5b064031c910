package com.galrarix.base.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.galrarix.base.chart.dto.XBarBaseEntity;
import com.galrarix.base.chart.dto.XBarDataEntity;
import com.galrarix.base.chart.dto.XCoordColor;

import java.util.List;

/**
 * A bar for each x position, from the bottom of the chart up to its value, in its own colour or
 * the chart's.
 */
public class RCBarChart extends RCBaseChart<XBarBaseEntity, List<XBarDataEntity>> {

    public RCBarChart(Context context) {
        super(context);
    }

    public RCBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected XCoordColor coordColor(boolean focus) {
        return focus ? xEntity.getxColorFocus() : xEntity.getxColorDefault();
    }

    @Override
    protected void drawData(Canvas canvas, int first, int last) {
        paint.setStyle(Paint.Style.FILL);
        // The width is in dp and centred on the position, so half goes to each side.
        float halfWidth = dp(xEntity.getXBarWidth()) / 2;
        float bottom = plotBottom();
        // The bound on data.size() guards against data shorter than the label list.
        for (int i = first; i <= last && i < data.size(); i++) {
            XBarDataEntity bar = data.get(i);
            // A bar colour of 0 means unset, so the chart's colour is used.
            paint.setColor(bar.getXBarColor() != 0 ? bar.getXBarColor() : xEntity.getXBarColor());
            float x = positionToX(i);
            // Math.min keeps the top from going below the bottom line, so a value under the axis
            // minimum gives an empty bar, not an inverted one.
            canvas.drawRect(x - halfWidth, Math.min(valueToY(bar.getDataValue()), bottom), x + halfWidth, bottom, paint);
        }
    }
}
