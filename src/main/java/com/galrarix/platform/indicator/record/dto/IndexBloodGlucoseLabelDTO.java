package com.galrarix.platform.indicator.record.dto;

/**
 * A blood glucose time-of-day label (1000 before breakfast ... 1007 small hours, 1008 all) and
 * whether it is the selected one.
 */
public class IndexBloodGlucoseLabelDTO {
    private String name;
    private int labelID;
    /**
     * Drives the activated state of the label's row in IndexBloodGlucoseAdapter. labelID is kept
     * apart from the shown name.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLabelID() {
        return labelID;
    }

    public void setLabelID(int labelID) {
        this.labelID = labelID;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
