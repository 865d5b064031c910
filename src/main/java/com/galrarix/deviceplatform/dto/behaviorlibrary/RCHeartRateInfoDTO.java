/*
 * Mutable holder for heart-rate reference values and their display titles: one resting rate, plus
 * a target range and a valid range, each given by a low and a high bound. It has only plain
 * getters and setters with no checks. Nothing keeps low at or below high, titles may be null, and
 * unset ints read as 0.
 */
package com.galrarix.deviceplatform.dto.behaviorlibrary;

public class RCHeartRateInfoDTO {

    /**
     * A single resting value, with no range, unlike the target and valid fields.
     */
    private int restHeart;
    private String restHeartTitle;
    /**
     * Upper bound of the target range, paired with targetHeartLow.
     */
    private int targetHeartHigh;
    private int targetHeartLow;
    private String targetHeartTitle;
    /**
     * Upper bound of the valid range, paired with validHeartLow.
     */
    private int validHeartHigh;
    private int validHeartLow;
    private String validHeartTitle;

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
