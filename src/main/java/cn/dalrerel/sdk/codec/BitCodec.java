/*
 * Turns a byte array into lowercase hex in two steps: every bit is first written as a '0' or '1'
 * character, most significant bit first, and then each run of four characters becomes one hex
 * digit. bytesToBitHex chains appendBits into bitsToHex, and hexToBytes goes the other way at two
 * characters per byte.
 */
package cn.dalrerel.sdk.codec;

public class BitCodec {
    private static final String TAG = "a";

    public static String bytesToBitHex(byte[] bytes) {
        if (bytes == null)
            return null;

        StringBuilder buf = new StringBuilder();
        appendBits(bytes, buf);
        // An empty array gives an empty bit string, and bitsToHex returns null for that.
        return bitsToHex(buf.toString());
    }

    private static void appendBits(byte[] bytes, StringBuilder buf) {
        for (int i = 0; i < bytes.length * 8; i++) {
            // Shifting left by i % 8 moves bit i of the byte into the 0x80 position. For 0xA0
            // (10100000) with i = 2, 0xA0 << 2 is 0x280, which masks to 0x80, so '1' is appended.
            if ((bytes[i / 8] << (i % 8) & 0x80) == 0)
                buf.append('0');
            else
                buf.append('1');
        }
    }

    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals(""))
            return null;
        // Upper-casing lets lowercase digits match the uppercase lookup string.
        hexString = hexString.toUpperCase();
        // Integer division means an odd trailing character is never read.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) ("0123456789ABCDEF".indexOf(hexChars[pos]) << 4 | "0123456789ABCDEF".indexOf(hexChars[pos + 1]));
        }
        return d;
    }

    private static String bitsToHex(String binaryString) {
        if (binaryString == null || binaryString.equals(""))
            return null;
        if (binaryString.length() % 8 != 0)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < binaryString.length(); i = i + 4) {
            int sum = 0;
            for (int j = 0; j < 4; j++)
                sum = sum + (Integer.parseInt(binaryString.substring((i + j), (i + j + 1)))
                        << (4 - j - 1));
            // The four characters are weighted 8, 4, 2 and 1, so "1010" sums to 10 and appends
            // "a".
            sb.append(Integer.toHexString(sum));
        }
        return sb.toString();
    }
}
