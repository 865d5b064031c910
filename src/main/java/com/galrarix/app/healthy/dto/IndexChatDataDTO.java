/*
 * Carries one entry of display data: a date label, up to two data strings that each have their own
 * error flag, and a line label. The accessors only store and return values.
 */
package com.galrarix.app.healthy.dto;

import java.io.Serializable;

/**
 * 健康数据bean
 */
public class IndexChatDataDTO implements Serializable {
    //显示日期
    private String dateTime;
    //类型1数据
    private String dataOne;
    //类型2数据
    private String dataTwo = "";

    //是否是错误数据
    private boolean dataOneIsError;
    /**
     * Both error flags start as false, so a value counts as valid until setDataOneIsError or
     * setDataTwoIsError marks it.
     */
    private boolean dataTwoIsError;

    //线条显示文字
    private String lineText ="";

    /**
     * dataOne and dateTime read as null until set, while dataTwo and lineText start as empty
     * strings, so only the latter two can be used as strings before a setter runs.
     */
    public String getDataOne() {
        return dataOne;
    }

    public String getDataTwo() {
        return dataTwo;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getLineText() {
        return lineText;
    }

    public boolean isDataOneIsError() {
        return dataOneIsError;
    }

    public boolean isDataTwoIsError() {
        return dataTwoIsError;
    }

    public void setDataOne(String dataOne) {
        this.dataOne = dataOne;
    }

    public void setDataOneIsError(boolean dataOneIsError) {
        this.dataOneIsError = dataOneIsError;
    }

    public void setDataTwo(String dataTwo) {
        this.dataTwo = dataTwo;
    }

    public void setDataTwoIsError(boolean dataTwoIsError) {
        this.dataTwoIsError = dataTwoIsError;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setLineText(String lineText) {
        this.lineText = lineText;
    }
}
