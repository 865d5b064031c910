package com.galrarix.deviceplatform.app.scene.dto;

/**
 * Live figures of a running scene as the scene screen shows them.
 */
public class SceneListenerDTO {
    /**
     * "HH:mm:ss" of the run time, e.g. 3725 s gives "01:02:05".
     */
    private String showTime;
    /**
     * Minutes'seconds" per km, e.g. 6'0"; "--" before any distance.
     */
    private String paceShow;
    private int calorie;
    /**
     * In km.
     */
    private double allDistance;

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getPaceShow() {
        return paceShow;
    }

    public void setPaceShow(String paceShow) {
        this.paceShow = paceShow;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public double getAllDistance() {
        return allDistance;
    }

    public void setAllDistance(double allDistance) {
        this.allDistance = allDistance;
    }
}
