/* Stand-in for the band SDK's User (cn.dalrerel.sdk.model). */
package cn.dalrerel.sdk.model;

/**
 * The user the algorithm computes for: gender "1" male / "0" female, height in cm, weight in kg.
 */
public class User {
    private String gender;
    private int height;
    private float weight;
    private int targetCalorie;
    private int targetSleepTime;

    public boolean isValid() {
        return gender != null && height > 0 && weight > 0;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setTargetCalorie(int targetCalorie) {
        this.targetCalorie = targetCalorie;
    }

    public void setTargetSleepTime(int targetSleepTime) {
        this.targetSleepTime = targetSleepTime;
    }
}
