/*
 * Plain holder that pairs a heart-rate value with a time string; it is filled through setters and
 * read back through getters, with no checks or conversions applied.
 */
package com.galrarix.platform.conduct.scene.dto;

public class SceneHeartDTO {

    private int heart;

    public int getHeart() {
        return heart;
    }

    public String getTime() {
        return time;
    }

    private String time;

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
