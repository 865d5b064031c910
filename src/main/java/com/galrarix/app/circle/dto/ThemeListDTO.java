package com.galrarix.app.circle.dto;

/**
 * A circle of the circle list (assets/circle.json).
 */
public class ThemeListDTO {

    /**
     * Circles are told apart by circleId; the other fields are text that is only shown.
     */
    private int circleId;
    private String circleName;
    private String circleDesc;
    private String circleIcon;
    /**
     * The field name is spelled circleBackgroud, and its getter and setter use the same spelling.
     */
    private String circleBackgroud;

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCircleDesc() {
        return circleDesc;
    }

    public void setCircleDesc(String circleDesc) {
        this.circleDesc = circleDesc;
    }

    public String getCircleIcon() {
        return circleIcon;
    }

    public void setCircleIcon(String circleIcon) {
        this.circleIcon = circleIcon;
    }

    public String getCircleBackgroud() {
        return circleBackgroud;
    }

    public void setCircleBackgroud(String circleBackgroud) {
        this.circleBackgroud = circleBackgroud;
    }

}
