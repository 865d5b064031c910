package com.galrarix.app.index;

/**
 * One body-fat measurement of the body-fat history list: the fat rate and the weight, bone,
 * muscle and moisture beside it, each value as text with its unit, and the time it was measured.
 */
public class BodyFatDTO {
    /**
     * Each measure is kept as text with its unit in a separate field (weight with weight_unit,
     * bone with bone_unit, and so on). Showing one means joining the pair, and nothing here fills
     * in a missing unit or checks that the value is a number.
     */
    private String indicator_value;
    private String indicator_unit;
    private String weight;
    private String weight_unit;
    private String bone;
    private String bone_unit;
    private String muscle;
    private String muscle_unit;
    private String moisture;
    private String moisture_unit;
    /**
     * A long with no default, so a measurement whose time was never set reads 0. Unset text fields
     * read null.
     */
    private long indicator_time;

    public String getIndicator_value() {
        return indicator_value;
    }

    public void setIndicator_value(String indicator_value) {
        this.indicator_value = indicator_value;
    }

    public String getIndicator_unit() {
        return indicator_unit;
    }

    public void setIndicator_unit(String indicator_unit) {
        this.indicator_unit = indicator_unit;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }

    public String getBone() {
        return bone;
    }

    public void setBone(String bone) {
        this.bone = bone;
    }

    public String getBone_unit() {
        return bone_unit;
    }

    public void setBone_unit(String bone_unit) {
        this.bone_unit = bone_unit;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public String getMuscle_unit() {
        return muscle_unit;
    }

    public void setMuscle_unit(String muscle_unit) {
        this.muscle_unit = muscle_unit;
    }

    public String getMoisture() {
        return moisture;
    }

    public void setMoisture(String moisture) {
        this.moisture = moisture;
    }

    public String getMoisture_unit() {
        return moisture_unit;
    }

    public void setMoisture_unit(String moisture_unit) {
        this.moisture_unit = moisture_unit;
    }

    public long getIndicator_time() {
        return indicator_time;
    }

    public void setIndicator_time(long indicator_time) {
        this.indicator_time = indicator_time;
    }
}
