/*
 * Cuts a UTF-8 byte array to a prefix that stays under a byte limit without splitting a multi-byte
 * character. It walks from one lead byte to the next, reading each character's length from the
 * lead byte's high bits, and copies everything before the stopping point.
 */
package cn.dalrerel.sdk.codec;

import android.util.Log;

import java.util.Arrays;

public class Utf8Truncator {

    public static final String TAG = "d";

    public static byte[] truncateToUtf8Limit(byte[] bytes, final int limitBytesCount)
            throws IllegalArgumentException {

        if (bytes == null)
            throw new IllegalArgumentException("bytes == null");
        // A limit of zero or less gives an empty array instead of an exception.
        if (limitBytesCount <= 0)
            return new byte[0];

        // count is the number of bytes accepted so far, and size is the length of the character
        // that starts at count.
        int count = 0, size = 0, size_t;
        do {
            count += size;
            // Running off the end returns the whole array.
            if (count >= bytes.length) {
                break;
            }
            byte aByte = bytes[count];
            // The number of leading 1 bits in the lead byte gives the character length; 0xxxxxxx
            // is 1, 1110xxxx is 3, 11110xxx is 4, and anything else gives -1, which stops the
            // walk.
            if ((aByte & 0x80) == 0)
                size_t = 1;
            else if ((aByte << 2 & 0x80) == 0)
                size_t = 2;
            else if ((aByte << 3 & 0x80) == 0)
                size_t = 3;
            else if ((aByte << 4 & 0x80) == 0)
                size_t = 4;
            else
                size_t = -1;
            size = size_t;
            Log.d(TAG, "getUtf8OfLimitBytesCount nextSize:" + size);
        } while (size != -1 && count + size < limitBytesCount);

        Log.d(TAG, "getUtf8OfLimitBytesCount size:" + count + " bl:" + bytes.length + " l:" + limitBytesCount);

        return Arrays.copyOfRange(bytes, 0, count);
    }
}
