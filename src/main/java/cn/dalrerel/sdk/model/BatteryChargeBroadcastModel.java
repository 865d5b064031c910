/*
 * Holds a battery level and a charging flag as a plain value object; the constructor sets both
 * fields, setters can change them, and toString prints both for logging.
 */
package cn.dalrerel.sdk.model;

/**
 * 发送广播的Javabean
 */
public class BatteryChargeBroadcastModel {

    /**
     * Stored exactly as given; neither the constructor nor the setter limits it to a range.
     */
    private int batteryRemain = 0;

    private boolean isBatteryCharge = false;

    public BatteryChargeBroadcastModel(int batteryRemain, boolean isBatteryCharge) {
        this.batteryRemain = batteryRemain;
        this.isBatteryCharge = isBatteryCharge;
    }


    /**
     * 获取剩余电量
     * @return 当前剩余电量
     */
    public int getBatteryRemain() {
        return batteryRemain;
    }

    /**
     * 查看当前是否正在充电
     */
    public boolean isBatteryCharge() {
        return isBatteryCharge;
    }

    /**
     * 设置是否正在充电
     * @param isBatteryCharge true是正在充电
     */
    public void setBatteryCharge(boolean isBatteryCharge) {
        this.isBatteryCharge = isBatteryCharge;
    }

    /**
     * 设置剩余电量
     * @param batteryRemain 剩余电量
     */
    public void setBatteryRemain(int batteryRemain) {
        this.batteryRemain = batteryRemain;
    }

    /**
     * Prints, for example, BatteryChargeBroadcastModel{batteryRemain=80, isBatteryCharge=true}.
     */
    @Override
    public String toString() {
        return "BatteryChargeBroadcastModel{" +
                "batteryRemain=" + batteryRemain +
                ", isBatteryCharge=" + isBatteryCharge +
                '}';
    }
}
