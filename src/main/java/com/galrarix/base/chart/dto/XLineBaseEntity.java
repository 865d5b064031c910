package com.galrarix.base.chart.dto;

/**
 * Style of a line chart: line colour and width (dp), whether points get dots and their default
 * dot, and the colours of a plain and of the selected x position.
 */
public class XLineBaseEntity {

    /**
     * drawDot starts false and xDotColor null, so a point without its own XDotColor has no default
     * dot to fall back on.
     */
    private boolean drawDot;
    private int xLineColor = 0xff1fb5a4;
    private int xLineWidth = 1;
    private XDotColor xDotColor;
    /**
     * Plain position: grey line on a white label; focused: white line on a label in the default
     * line colour.
     */
    private XCoordColor xColorDefault = new XCoordColor(0xffdfdfdf, 0xffffffff);
    private XCoordColor xColorFocus = new XCoordColor(0xffffffff, 0xff1fb5a4);

    public boolean isDrawDot() {
        return drawDot;
    }

    public void setDrawDot(boolean drawDot) {
        this.drawDot = drawDot;
    }

    public int getXLineColor() {
        return xLineColor;
    }

    public void setXLineColor(int xLineColor) {
        this.xLineColor = xLineColor;
    }

    public int getXLineWidth() {
        return xLineWidth;
    }

    public void setXLineWidth(int xLineWidth) {
        this.xLineWidth = xLineWidth;
    }

    public XDotColor getXDotColor() {
        return xDotColor;
    }

    public void setXDotColor(XDotColor xDotColor) {
        this.xDotColor = xDotColor;
    }

    public XCoordColor getxColorDefault() {
        return xColorDefault;
    }

    public void setxColorDefault(XCoordColor xColorDefault) {
        this.xColorDefault = xColorDefault;
    }

    public XCoordColor getxColorFocus() {
        return xColorFocus;
    }

    public void setxColorFocus(XCoordColor xColorFocus) {
        this.xColorFocus = xColorFocus;
    }
}
