package com.dalrerel.sdk.util;

import android.util.Log;

import com.dalrerel.ble.util.HexCodec;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Build Bong protocol hex strings
 */
public final class BongFrameBuilder {

  /**
   * Build time sync hex frame from the current local time and time zone offset.
   * 
   * @return byte array of hex string
   */
  public static byte[] buildTimeSync() {
    Calendar now = Calendar.getInstance();
    int timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
    // Integer division truncates toward zero, so a negative offset gives negative hours and
    // minutes, e.g. -3:30 gives -3 and -30.
    int zoneH = (timeZoneOffset / (60 * 60 * 1000));
    // The minutes remainder is nonzero only for zones like +5:30, giving 30.
    int zoneM = (timeZoneOffset / (60 * 1000)) % 60;
    Log.d("BongCoder", "zoneH:" + zoneH + " zoneM:" + zoneM);
    // Year takes four hex digits and month is shifted from zero-based to 1-12; the zone bytes are
    // cast so negatives format as two digits, e.g. -3 becomes FD.
    String hexFrame = String.format("100000%04X%02X%02X%02X%02X%02X%02X%02X", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
        now.get(Calendar.DATE), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), (byte) zoneH, (byte) zoneM);
    return HexCodec.toBytes(hexFrame);
  }

  /**
   * Build a hex frame of int type settings: two one-byte values followed by three four-byte values.
   * 
   * @param threshold0
   *          first value, one byte
   * @param threshold1
   *          second value, one byte
   * @param threshold2
   *          third value, four bytes
   * @param threshold3
   *          fourth value, four bytes
   * @param threshold4
   *          fifth value, four bytes
   * @return byte array of hex string
   * @see #buildBoolFrame(boolean, boolean, boolean, boolean, boolean)
   */
  public static byte[] buildIntFrame(int threshold0, int threshold1, int threshold2, int threshold3, int threshold4) {
    // The first two values take two hex digits and the rest eight; wider inputs produce extra
    // digits and lengthen the frame.
    String str = "2900000015%02X%02X%08X%08X%08X";

    String hexFrame = String.format(Locale.ENGLISH, str, threshold0, threshold1, threshold2,
            threshold3, threshold4);
    return HexCodec.toBytes(hexFrame);
  }

  /**
   * Build a hex frame of boolean type settings, each encoded as one byte (1 or 0).
   * 
   * @param infraredSupport
   *          first flag
   * @param maxSync
   *          second flag
   * @param minSync
   *          third flag
   * @param maxPush
   *          fourth flag
   * @param minPush
   *          fifth flag
   * @return byte array of hex string
   * @see #buildIntFrame(int, int, int, int, int)
   */
  public static byte[] buildBoolFrame(boolean infraredSupport, boolean maxSync, boolean minSync, boolean maxPush, boolean minPush) {
    String str = "2900000013%02X%02X%02X%02X%02X";

    // Each flag becomes one byte, 01 or 00, in parameter order.
    String hexFrame = String.format(Locale.ENGLISH, str, (infraredSupport ? 1 : 0), (maxSync ? 1 : 0), (minSync ? 1 : 0), (maxPush ? 1 : 0),
        (minPush ? 1 : 0));
    return HexCodec.toBytes(hexFrame);
  }

  /**
   * Build the flag 54 hex string command.
   * 
   * @param start
   *          appends "01" when true, "00" otherwise
   * @return hex String
   */
  public static String buildFlag54(boolean start) {
    // Fixed prefix then one state byte, e.g. "260000005401" when starting.
    return "2600000054" + (start ? "01" : "00");
  }

  /**
   * Build the flag 55 hex string command.
   * 
   * @param isAccReport
   *          appends "01" when true, "00" otherwise
   * @return hex string
   */
  public static String buildFlag55(boolean isAccReport) {
    return "2600000055" + (isAccReport ? "01" : "00");
  }
}
