package com.galrarix.base.chart.dto;

/**
 * How a point is marked: a circle of radius radian (dp), or a dotWidth x dotHeight (dp) shape with
 * corners of radius radian, in defaultDotColor.
 */
public class XDotColor {

    /**
     * Every field starts false or 0, so an unset dot has no size: set radian, or dotWidth and
     * dotHeight, before use.
     */
    private boolean circle;
    private int defaultDotColor;
    private int radian;
    private int dotWidth;
    private int dotHeight;

    public boolean isCircle() {
        return circle;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public int getDefaultDotColor() {
        return defaultDotColor;
    }

    public void setDefaultDotColor(int defaultDotColor) {
        this.defaultDotColor = defaultDotColor;
    }

    public int getRadian() {
        return radian;
    }

    public void setRadian(int radian) {
        this.radian = radian;
    }

    public int getDotWidth() {
        return dotWidth;
    }

    public void setDotWidth(int dotWidth) {
        this.dotWidth = dotWidth;
    }

    public int getDotHeight() {
        return dotHeight;
    }

    public void setDotHeight(int dotHeight) {
        this.dotHeight = dotHeight;
    }
}
