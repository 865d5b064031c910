/*
 * Builds command frames for the band and parses a few of its replies. Most builders turn a fixed
 * or formatted hex string into bytes with HexCodec; the flag and time-sync frames come from
 * BongFrameBuilder, and the two sync requests append start and end times from TimeBcdCodec. The
 * battery and heart-rate parsers return null, 0 or -1 instead of throwing on unexpected input.
 * Several pairs return identical frames, e.g. readBatteryCommand and encodeFetchBattery, or
 * startHeartRateMeasureCommand and encodeStartOnceHeartTest.
 */
package cn.dalrerel.sdk;

import cn.dalrerel.sdk.codec.VersionParser;
import cn.dalrerel.sdk.model.BatteryChargeBroadcastModel;

import com.dalrerel.ble.util.HexCodec;
import com.dalrerel.sdk.util.BongFrameBuilder;
import com.dalrerel.sdk.util.TimeBcdCodec;

import java.util.Locale;

public final class CommandApi {

    private CommandApi() {
    }

    /**
     * 读取 Bong 的电池电量
     */
    public static byte[] readBatteryCommand() {
        return HexCodec.hexToBytes("2600000010");
    }

    /**
     * <pre>
     * 读取 bong 的固件版本号
     * </pre>
     */
    public static byte[] readFirmwareVersionCommand() {
        return HexCodec.hexToBytes("2500000004");
    }

    /**
     * 开关心率自动测量
     */
    public static byte[] autoHeartMeasureCommand(boolean enableHeartRateDevice) {
        String arrayOfBytes = null;
        // The branches differ only in the flag passed, so the result equals
        // buildFlag54(enableHeartRateDevice); the sedentary method below follows the same shape
        // with buildFlag55.
        if (enableHeartRateDevice) {
            arrayOfBytes = BongFrameBuilder.buildFlag54(true);
        } else {
            arrayOfBytes = BongFrameBuilder.buildFlag54(false);
        }
        return HexCodec.hexToBytes(arrayOfBytes);
    }

    /**
     * 通知久坐
     */
    public static byte[] sedentaryRemindCommand(boolean shouldRemind) {
        String arrayOfBytes = null;
        if (shouldRemind) {
            arrayOfBytes = BongFrameBuilder.buildFlag55(true);
        } else {
            arrayOfBytes = BongFrameBuilder.buildFlag55(false);
        }
        return HexCodec.hexToBytes(arrayOfBytes);
    }

    /**
     * <pre>
     * 同步时间
     * </pre>
     */
    public static byte[] syncTimeCommand() {
        return BongFrameBuilder.buildTimeSync();
    }

    /**
     * <pre>
     * 绑定成功
     * </pre>
     */
    public static byte[] encodeBindSuccess() {
        return HexCodec.hexToBytes("2900000018");
    }

    /**
     * <pre>
     * 寻找bong
     * </pre>
     */
    public static byte[] encodeLightBong() {
        return HexCodec.hexToBytes("2900000017");
    }

    /**
     * <pre>
     * 设置屏幕样式
     * </pre>
     */
    public static byte[] encodeScreenStyle(boolean showTime, boolean showHeartRate, boolean showSteps) {
        // Each boolean adds one byte after the fixed prefix, 01 or 00; e.g. (true, false, true)
        // appends 01 00 01.
        return HexCodec.hexToBytes(String.format(Locale.ENGLISH, "2900000013%02X%02X%02X", showTime ? 0x01 : 0, showHeartRate ? 0x01 : 0, showSteps ? 0x01 : 0));
    }

    /**
     * <pre>
     * 发送锻炼信息
     * </pre>
     */
    public static byte[] encodePostSummery(int steps, int distance, int calorie) {
        // Each value becomes a 4-byte field with the high byte first through %08X; a negative int
        // prints as its 32-bit two's complement.
        return HexCodec.hexToBytes(String.format(Locale.ENGLISH, "2900000019%08X%08X%08X", steps, distance, calorie));
    }

    /**
     * <pre>
     * 重启 bong
     * </pre>
     */
    public static byte[] encodeRestartBong() {
        return HexCodec.hexToBytes("01");
    }

    /**
     * 震动
     */
    public static byte[] encodeVibrate(int duration) {
        // Clamps the value to at most 20; a negative value becomes 1, while 0 passes through
        // unchanged.
        duration = duration < 0 ? 1 : duration;
        duration = duration > 20 ? 20 : duration;
        String hex;
        // toHexString gives one digit for 0 to 15, so a leading 0 keeps the string an even length;
        // e.g. 9 appends "09" and 17 appends "11".
        if (duration > 15) {
            hex = "2600000020";
        } else {
            hex = "2600000020" + "0";
        }
        hex += Integer.toHexString(duration);
        return HexCodec.hexToBytes(hex);
    }

    /**
     * <pre>
     * 读取电池电量
     * </pre>
     */
    public static byte[] encodeFetchBattery() {
        return HexCodec.hexToBytes("2600000010");
    }


    /**
     * 开启心率检测功能
     */
    public static byte[] startHeartRateMeasureCommand() {
        return HexCodec.hexToBytes("2600000050");
    }


    /**
     * 读取当前心率数据
     */
    public static byte[] readHeartRateValueCommand() {
        return HexCodec.hexToBytes("2600000052");
    }

    /**
     * 停止心率测量功能
     */
    public static byte[] stopHeartRateMeasureCommand() {
        return HexCodec.hexToBytes("2600000053");
    }

    /**
     * <pre>
     * 开启心率测试
     * </pre>
     */
    public static byte[] encodeStartOnceHeartTest() {
        return HexCodec.hexToBytes("2600000050");
    }

    /**
     * <pre>
     * 停止心率测试
     * </pre>
     */
    public static byte[] encodeStopHeartOrKeepFit() {
        return HexCodec.hexToBytes("2600000053");
    }

    /**
     * 读取心率数据
     */
    public static byte[] encodeReadOnceHeartRate() {
        return HexCodec.hexToBytes("2600000052");
    }

    /**
     * <pre>
     * 同步数据请求
     * </pre>
     */
    public static byte[] syncSportDataByTimeRead(long startTime, long endTime) {
        // The frame is the fixed prefix followed by the start time, then the end time; the heart
        // request below differs only in its prefix.
        return HexCodec.hexToBytes("2000000013" + TimeBcdCodec.formatTimeBcd(startTime) + TimeBcdCodec.formatTimeBcd(endTime));
    }

    /**
     * 心率数据同步请求
     *
     * @param startTime 起始时间
     * @param endTime   结束时间
     * @return byte[]
     */
    public static byte[] syncHeartDataByTimeRead(long startTime, long endTime) {
        return HexCodec.hexToBytes("2000000014" + TimeBcdCodec.formatTimeBcd(startTime) + TimeBcdCodec.formatTimeBcd(endTime));
    }

    public static BatteryChargeBroadcastModel parseBatteryChargeBroadcast(byte[] values) {
        // Accepts only a 4-byte message starting with 02 02. Byte 2 equal to 1 sets the boolean,
        // and byte 3 is passed signed, as it stands.
        if (values == null || values.length != 4 || values[0] != 2 || values[1] != 2) {
            return null;
        }
        return new BatteryChargeBroadcastModel(values[3], values[2] == 1);
    }


    /**
     * <pre>
     * 解析电池电量读取响应命令
     * @param pieceBx byte[] 命令响应数据
     * @return int
     * </pre>
     */
    public static int parseBatteryCmdRsp(byte[] pieceBx) {
        int result = 0;
        try {
            // Reads byte 10 as unsigned, 0 to 255; a null or shorter array throws inside the try,
            // and the method then returns 0, the same as a real zero reading.
            result = pieceBx[10] & 0xFF;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * <pre>
     * 解析固件版本查询的响应命令
     * @param pieceBx byte[] 命令响应数据
     * @return string 固件版本号
     * </pre>
     */
    public static String parseFirmwareVersionCmdRsp(byte[] pieceBx) {
        return VersionParser.parseVersion(pieceBx);
    }

    /**
     * 解析到的心率数据
     */
    public static int parseHeartRateValueCmdRsp(byte[] b) {
        if (b != null) {
            // Only a 4-byte reply with byte 2 equal to 1 carries a value; byte 3 is read unsigned,
            // so the -1 fallback cannot clash with 0 to 255.
            if (b.length == 4 && b[2] == 1) {
                return b[3] & 0xFF;
            }
        }
        return -1;
    }

}
