package com.galrarix.deviceplatform.app.scene.dto;

/**
 * One GPS point of a scene track; distance is metres from the start of the track.
 */
public class SceneGPSDTO {
    private String time;
    private double latitude;
    private double longitude;
    private float speed;
    /**
     * Cumulative from the start of the track, so the distance so far is the last point's value,
     * not a sum.
     */
    private float distance;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
