package com.galrarix.deviceplatform.unit;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * X axis labels of a chart whose entries sit at x = 0, 1, 2...: the label at the same index.
 */
public class MPAndroidChartXFormatter implements IAxisValueFormatter {
    private final List<String> labels;

    public MPAndroidChartXFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Rounding lets 1.9999 from axis arithmetic still pick label 1. Any index outside the
        // list, negative ones included, gets an empty label.
        int index = Math.round(value);
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}
