package com.galrarix.base.chart.dto;

/**
 * A bar; its own colour, when set (not 0), replaces the chart's bar colour.
 */
public class XBarDataEntity extends XDataBaseEntity {

    /**
     * 0 means unset, so a bar can't be given fully transparent black.
     */
    private int xBarColor;

    public int getXBarColor() {
        return xBarColor;
    }

    public void setXBarColor(int xBarColor) {
        this.xBarColor = xBarColor;
    }
}
