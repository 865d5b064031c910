package com.galrarix.deviceplatform.dto.target;

/**
 * A kind of plan the user can make a week plan of (TargetType ids).
 */
public class RCIndicatorTargetWeekTypeDTO {
    /**
     * An int here, while BeanTargetPlan sends target_type_id as a String, so it must be turned
     * into text for that request.
     */
    private int target_type_id;
    private String target_type_name;
    private String target_type_img;

    public int getTarget_type_id() {
        return target_type_id;
    }

    public void setTarget_type_id(int target_type_id) {
        this.target_type_id = target_type_id;
    }

    public String getTarget_type_name() {
        return target_type_name;
    }

    public void setTarget_type_name(String target_type_name) {
        this.target_type_name = target_type_name;
    }

    public String getTarget_type_img() {
        return target_type_img;
    }

    public void setTarget_type_img(String target_type_img) {
        this.target_type_img = target_type_img;
    }
}
