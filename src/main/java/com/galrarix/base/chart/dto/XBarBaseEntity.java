package com.galrarix.base.chart.dto;

/**
 * Style of a bar chart: bar colour and width (dp), and the colours of a plain and of the selected
 * x position.
 */
public class XBarBaseEntity {

    /**
     * Used for a bar whose own colour is 0.
     */
    private int xBarColor = 0xff1fb5a4;
    /**
     * In dp; drawn centred on the position, half to each side.
     */
    private int xBarWidth = 13;
    /**
     * Plain and selected positions each have their own colours, which onDraw uses for the label
     * background and the vertical line.
     */
    private XCoordColor xColorDefault = new XCoordColor(0xffdfdfdf, 0xffffffff);
    private XCoordColor xColorFocus = new XCoordColor(0xffffffff, 0xff1fb5a4);

    public int getXBarColor() {
        return xBarColor;
    }

    public void setXBarColor(int xBarColor) {
        this.xBarColor = xBarColor;
    }

    public int getXBarWidth() {
        return xBarWidth;
    }

    public void setXBarWidth(int xBarWidth) {
        this.xBarWidth = xBarWidth;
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
