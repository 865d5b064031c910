package com.galrarix.deviceplatform.dto.record;

/**
 * A behaviour (conduct) or indicator that the last three months' record covers: a tab of the record.
 */
public class RCHealthActionAndIndicatorDTO {

    /**
     * Both ids are 0 when the data leaves them out.
     */
    private int conduct_id;
    private int indicator_id;
    /**
     * Defaults to "", so a tab without a name shows empty instead of null.
     */
    private String conduct_name = "";

    public int getConduct_id() {
        return conduct_id;
    }

    public void setConduct_id(int conduct_id) {
        this.conduct_id = conduct_id;
    }

    public int getIndicator_id() {
        return indicator_id;
    }

    public void setIndicator_id(int indicator_id) {
        this.indicator_id = indicator_id;
    }

    public String getConduct_name() {
        return conduct_name;
    }

    public void setConduct_name(String conduct_name) {
        this.conduct_name = conduct_name;
    }
}
