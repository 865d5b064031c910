package com.galrarix.base.chart.dto;

/**
 * Colours of one x position: its vertical coordinate line and the background of its label.
 */
public class XCoordColor {

    private final int lineColor;
    private final int backgroundColor;

    /**
     * Both are packed ARGB ints, like the 0xff... defaults in XLineBaseEntity; the pair is fixed
     * once built.
     */
    public XCoordColor(int lineColor, int backgroundColor) {
        this.lineColor = lineColor;
        this.backgroundColor = backgroundColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
