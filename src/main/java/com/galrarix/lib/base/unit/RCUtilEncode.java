package com.galrarix.lib.base.unit;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests used to name the preference files.
 */
public class RCUtilEncode {

    /**
     * The middle 16 characters of the upper-case hex MD5 of the text.
     */
    public static String getMd5StrUpper16(String text) {
        // Characters 8 to 23 of the 32, that is, digest bytes 4 to 11.
        return getMd5StrUpper32(text).substring(8, 24);
    }

    public static String getMd5StrUpper32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff keeps bytes above 127 from printing as negative; %02X pads each to two
                // upper-case digits.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
