package com.galrarix.base.chart.dto;

/**
 * One value of a chart (a point, a bar).
 */
public class XDataBaseEntity {

    /**
     * 0.0 until set; subclasses keep their value here, a bar's count included.
     */
    private double dataValue;

    public double getDataValue() {
        return dataValue;
    }

    public void setDataValue(double dataValue) {
        this.dataValue = dataValue;
    }
}
