package com.galrarix.platform.indicator.record.dto;

import java.util.ArrayList;

/**
 * One page of an indicator's history: the owner's fields, the latest record (page 0 only) and
 * the records of the page. One's own page has the right to see its data; another user's page
 * takes rights from the server.
 */
public class IndicatorInfoDTO {
    private String type_name;
    private long user_phone;
    private String device_bind_url;
    /**
     * Starts at 1, so a page whose rights are never set keeps the right to see its data. Another
     * user's page overwrites it from the server's value.
     */
    private int rights = 1;
    private int device_bind;
    /**
     * Null on pages after page 0, so callers must allow for a missing latest record.
     */
    private IndicatorDataDTO lastData;
    /**
     * Null until set; this DTO makes no empty list of its own.
     */
    private ArrayList<IndicatorDataDTO> historyData;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public long getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(long user_phone) {
        this.user_phone = user_phone;
    }

    public String getDevice_bind_url() {
        return device_bind_url;
    }

    public void setDevice_bind_url(String device_bind_url) {
        this.device_bind_url = device_bind_url;
    }

    public int getRights() {
        return rights;
    }

    public void setRights(int rights) {
        this.rights = rights;
    }

    public int getDevice_bind() {
        return device_bind;
    }

    public void setDevice_bind(int device_bind) {
        this.device_bind = device_bind;
    }

    public IndicatorDataDTO getLastData() {
        return lastData;
    }

    public void setLastData(IndicatorDataDTO lastData) {
        this.lastData = lastData;
    }

    public ArrayList<IndicatorDataDTO> getHistoryData() {
        return historyData;
    }

    public void setHistoryData(ArrayList<IndicatorDataDTO> historyData) {
        this.historyData = historyData;
    }
}
