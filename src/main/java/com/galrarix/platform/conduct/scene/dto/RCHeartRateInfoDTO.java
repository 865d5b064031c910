/*
 * Plain holder for heart-rate zone settings: high and low bounds for the target and valid zones,
 * one rest value, and a title for each of the three. Setters store values exactly as given, with
 * no range or null checks.
 */
package com.galrarix.platform.conduct.scene.dto;

public class RCHeartRateInfoDTO {

    /**
     * Fields have no initializers, so an unset bound reads as 0 and an unset title reads as null.
     */
    private int targetHeartHigh;
    private int targetHeartLow;
    private int validHeartHigh;
    private int validHeartLow;
    /**
     * Rest is a single value, not a range, unlike the target and valid zones.
     */
    private int restHeart;
    private String targetHeartTitle;
    private String validHeartTitle;
    private String restHeartTitle;

    public int getRestHeart() {
        return restHeart;
    }

    public String getRestHeartTitle() {
        return restHeartTitle;
    }

    public int getTargetHeartHigh() {
        return targetHeartHigh;
    }

    public int getTargetHeartLow() {
        return targetHeartLow;
    }

    public String getTargetHeartTitle() {
        return targetHeartTitle;
    }

    public int getValidHeartHigh() {
        return validHeartHigh;
    }

    public int getValidHeartLow() {
        return validHeartLow;
    }

    public String getValidHeartTitle() {
        return validHeartTitle;
    }

    public void setRestHeart(int restHeart) {
        this.restHeart = restHeart;
    }

    public void setRestHeartTitle(String restHeartTitle) {
        this.restHeartTitle = restHeartTitle;
    }

    /**
     * Each bound is set on its own, so the ordering of high and low is up to the caller.
     */
    public void setTargetHeartHigh(int targetHeartHigh) {
        this.targetHeartHigh = targetHeartHigh;
    }

    public void setTargetHeartLow(int targetHeartLow) {
        this.targetHeartLow = targetHeartLow;
    }

    public void setTargetHeartTitle(String targetHeartTitle) {
        this.targetHeartTitle = targetHeartTitle;
    }

    public void setValidHeartHigh(int validHeartHigh) {
        this.validHeartHigh = validHeartHigh;
    }

    public void setValidHeartLow(int validHeartLow) {
        this.validHeartLow = validHeartLow;
    }

    public void setValidHeartTitle(String validHeartTitle) {
        this.validHeartTitle = validHeartTitle;
    }
}
