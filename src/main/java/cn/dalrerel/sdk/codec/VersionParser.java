/*
 * Reads a major.minor version from raw bytes. The bytes become a hex string through BitCodec, and
 * hex digits 12–13 and 14–15 are parsed as base-16 numbers. The string must have at least 28
 * digits (14 bytes); for example, "01" and "02" at those positions give "1.2".
 */
package cn.dalrerel.sdk.codec;

import android.text.TextUtils;

public final class VersionParser {
    public static String parseVersion(byte[] bytes) {
        String bits = BitCodec.bytesToBitHex(bytes);
        if (!TextUtils.isEmpty(bits)) {
            if (bits.length() < 28)
                return null;
            int major;
            int minor;
            // A parse failure is printed and turned into null instead of being thrown.
            try {
                major = Integer.parseInt(bits.substring(12, 14), 16);
                minor = Integer.parseInt(bits.substring(14, 16), 16);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return major + "." + minor;
        }
        return null;
    }
}
