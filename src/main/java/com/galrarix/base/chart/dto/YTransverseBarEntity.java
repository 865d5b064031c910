package com.galrarix.base.chart.dto;

/**
 * A row of the transverse bar chart: its name, its count (the data value) and its bar colour.
 */
public class YTransverseBarEntity extends XDataBaseEntity {

    /**
     * yText names the row; the count itself lives in the inherited dataValue, as a double.
     */
    private String yText;
    private int barColor;

    public String getYText() {
        return yText;
    }

    public void setYText(String yText) {
        this.yText = yText;
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }
}
