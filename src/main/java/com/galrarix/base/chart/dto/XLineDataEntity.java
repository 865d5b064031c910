package com.galrarix.base.chart.dto;

/**
 * A point of a line; its own dot style, when set, replaces the line's default dot.
 */
public class XLineDataEntity extends XDataBaseEntity {

    /**
     * Null means the line's default dot applies.
     */
    private XDotColor xDotColor;

    public XDotColor getXDotColor() {
        return xDotColor;
    }

    public void setXDotColor(XDotColor xDotColor) {
        this.xDotColor = xDotColor;
    }
}
