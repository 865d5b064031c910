package com.galrarix.app.my.dto;

import java.io.Serializable;

/**
 * The user's BMI with the advice texts the server gives for it.
 */
public class MyBMIDTO implements Serializable {
    /**
     * Serializable, so it can travel in an Intent or Bundle extra. The advice texts come from the
     * server together with the bmi and are not worked out here.
     */
    private double bmi;
    private String alarm_name;
    private String alarm_title;
    private String alarm_message;
    private String alarm_share;

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public String getAlarm_name() {
        return alarm_name;
    }

    public void setAlarm_name(String alarm_name) {
        this.alarm_name = alarm_name;
    }

    public String getAlarm_title() {
        return alarm_title;
    }

    public void setAlarm_title(String alarm_title) {
        this.alarm_title = alarm_title;
    }

    public String getAlarm_message() {
        return alarm_message;
    }

    public void setAlarm_message(String alarm_message) {
        this.alarm_message = alarm_message;
    }

    public String getAlarm_share() {
        return alarm_share;
    }

    public void setAlarm_share(String alarm_share) {
        this.alarm_share = alarm_share;
    }

}
