package com.galrarix.base.chart.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * The y axis: the unit text at its top and the values marked on it (each with a reference line).
 */
public class YBaseEntity {

    private String unitShow = "";
    private int unitColor = 0xff999999;
    /**
     * Starts empty and growable; the getter hands out this same list, so adding to it changes the
     * marked values. A setter argument replaces it as given, null included.
     */
    private List<Double> showDataList = new ArrayList<>();
    private int dataTextColor = 0xff333333;

    public String getUnitShow() {
        return unitShow;
    }

    public void setUnitShow(String unitShow) {
        this.unitShow = unitShow;
    }

    public int getUnitColor() {
        return unitColor;
    }

    public void setUnitColor(int unitColor) {
        this.unitColor = unitColor;
    }

    public List<Double> getShowDataList() {
        return showDataList;
    }

    public void setShowDataList(List<Double> showDataList) {
        this.showDataList = showDataList;
    }

    public int getDataTextColor() {
        return dataTextColor;
    }

    public void setDataTextColor(int dataTextColor) {
        this.dataTextColor = dataTextColor;
    }
}
