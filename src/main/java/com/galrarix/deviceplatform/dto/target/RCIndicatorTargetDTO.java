package com.galrarix.deviceplatform.dto.target;

/**
 * A target of one kind of plan, and whether the user chose it (is_choose 1).
 */
public class RCIndicatorTargetDTO {
    private int target_id;
    private String target_name;
    private String target_desc;
    /**
     * Stays 0 until set, like target_id, so an object never filled reads as target 0 and not
     * chosen; 1 marks a chosen target.
     */
    private int is_choose;

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public String getTarget_name() {
        return target_name;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public String getTarget_desc() {
        return target_desc;
    }

    public void setTarget_desc(String target_desc) {
        this.target_desc = target_desc;
    }

    public int getIs_choose() {
        return is_choose;
    }

    public void setIs_choose(int is_choose) {
        this.is_choose = is_choose;
    }
}
