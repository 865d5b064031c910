/* Stand-in for the band SDK's HexCodec (com.dalrerel.ble.util). */
package com.dalrerel.ble.util;

import cn.dalrerel.sdk.codec.BitCodec;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Hex, bit-string and time text for the band's frames and logs.
 */
public final class HexCodec {

    private HexCodec() {
    }

    public static byte[] hexToBytes(String hex) {
        return BitCodec.hexToBytes(hex);
    }

    public static byte[] toBytes(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] fromHex(String hex) {
        return hexToBytes(hex);
    }

    /** Upper-case hex of the bytes; null gives "". */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.ENGLISH, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** A string of 0s and 1s, four to a hex digit, e.g. "10100011" gives "A3". */
    public static String binaryToHex(String binary) {
        StringBuilder sb = new StringBuilder(binary.length() / 4);
        for (int i = 0; i + 4 <= binary.length(); i += 4) {
            sb.append(Integer.toHexString(Integer.parseInt(binary.substring(i, i + 4), 2)).toUpperCase(Locale.ENGLISH));
        }
        return sb.toString();
    }

    public static String longToHex(long value) {
        return Long.toHexString(value).toUpperCase(Locale.ENGLISH);
    }

    /** Milliseconds as local "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(millis));
    }
}
