package com.galrarix.deviceplatform.app.scene.dto;

/**
 * One pace sample of a scene: pace in minutes per kilometre at the given yyyyMMddHHmmss time.
 */
public class SceneSpeedDTO {
    /**
     * Run minutes per km so far, e.g. 30 min over 5 km gives 6.0.
     */
    private double pace;
    private String time;

    public double getPace() {
        return pace;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
