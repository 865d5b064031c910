package com.galrarix.base.chart.dto;

import com.galrarix.base.chart.dto.base.ConnectDotType;

/**
 * Style of a chart of several lines: besides the line style, which x positions get a line joining
 * the points of all lines, and that line's colour and width (dp).
 */
public class XMultiLineBaseEntity extends XLineBaseEntity {

    /**
     * NONE by default, so no joining line is asked for until a type is set; its colour and 1 dp
     * width matter only then.
     */
    private ConnectDotType connectDotType = ConnectDotType.NONE;
    private int xConnectLineColor = 0xffabd4cc;
    private int xConnectLineWidth = 1;

    public ConnectDotType getConnectDotType() {
        return connectDotType;
    }

    public void setConnectDotType(ConnectDotType connectDotType) {
        this.connectDotType = connectDotType;
    }

    public int getXConnectLineColor() {
        return xConnectLineColor;
    }

    public void setXConnectLineColor(int xConnectLineColor) {
        this.xConnectLineColor = xConnectLineColor;
    }

    public int getXConnectLineWidth() {
        return xConnectLineWidth;
    }

    public void setXConnectLineWidth(int xConnectLineWidth) {
        this.xConnectLineWidth = xConnectLineWidth;
    }
}
