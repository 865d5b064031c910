package com.galrarix.base.chart.dto;

/**
 * The label under one x position, in one or two lines (e.g. day "3/5" and time "8:07").
 */
public class XBaseEntity {

    private final String textOne;
    private final String textTwo;

    public XBaseEntity(String textOne) {
        // A one-line label keeps textTwo null.
        this(textOne, null);
    }

    /**
     * Either text may be null; neither field changes after construction.
     */
    public XBaseEntity(String textOne, String textTwo) {
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

    public String getTextOne() {
        return textOne;
    }

    public String getTextTwo() {
        return textTwo;
    }
}
