/*
 * Maps each target category to a numeric type id, a string resource for its display name, and two
 * switch flags. The id values match the constants in TargetTypeID. getTargetType scans values() in
 * declaration order and returns the first constant whose id matches, or null when none does.
 */
package com.galrarix.deviceplatform.app.targetplan;

import com.galrarix.deviceplatform.R;

public enum TargetType {

    MOVING(1000,R.string.target_name_moving,true),
    DIET(1001,R.string.target_name_diet,false),
    SLEEP(1002,R.string.target_name_sleep,false,true),
    BLOODPRESSURE(1003,R.string.target_name_blood_pressure,true),
    BLOODSUGAR(1004,R.string.target_name_blood_sugar,true),
    WALK(1005,R.string.target_name_walk,true),
    BODYFAT(1006,R.string.target_name_body_fat,false),
    BLOODOXYGEN(1007,R.string.target_name_blood_oxygen,false);


    private int typeId;
    private int typeNameId;
    private boolean hasSwitch;
    private boolean hasAllSwitch;

    /**
     * The third argument is hasAllSwitch, not hasSwitch, and this form leaves hasSwitch false.
     * SLEEP is the only constant built with the four-argument form, so it is the only one with
     * hasSwitch true.
     */
    TargetType(int typeId, int typeNameId, boolean hasAllSwitch) {
        this.typeId = typeId;
        this.typeNameId = typeNameId;
        this.hasAllSwitch = hasAllSwitch;
        hasSwitch = false;
    }

    TargetType(int typeId, int typeNameId, boolean hasAllSwitch, boolean hasSwitch) {
        this.typeId = typeId;
        this.typeNameId = typeNameId;
        this.hasAllSwitch = hasAllSwitch;
        this.hasSwitch = hasSwitch;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getTypeNameId() {
        return typeNameId;
    }

    public boolean isHasSwitch() {
        return hasSwitch;
    }

    public boolean isHasAllSwitch() {
        return hasAllSwitch;
    }

    /**
     * Linear search over all eight constants; an unknown id such as 999 returns null, so callers
     * must check the result before use.
     */
    public static TargetType getTargetType(int id){
        for (TargetType targetType:TargetType.values()){
            if (targetType.getTypeId()==id){
                return targetType;
            }
        }
        return null;
    }
}
