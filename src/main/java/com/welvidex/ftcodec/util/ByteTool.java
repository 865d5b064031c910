/*
 * Little-endian helpers that read and write 32-bit and 16-bit integers at a given offset in a byte
 * array, with the least significant byte at the lowest index.
 */
package com.welvidex.ftcodec.util;

public class ByteTool {

    /**
     * Masking each byte with 0xFF stops sign extension, and the four bytes are then shifted into
     * place. For example, {0x01,0x02,0x03,0x04} gives 0x04030201. It needs index+3 within the
     * array.
     */
    public static int getInt(byte[] bytes, int index) {
        return (0x000000FF & bytes[index + 0])
                | (0x000000FF & bytes[index + 1]) << 8
                | (0x000000FF & bytes[index + 2]) << 16
                | ((0x000000FF) & bytes[index + 3]) << 24;
    }

    public static short getShort(byte[] bytes, int index) {
        // The cast keeps the low 16 bits, so {0xFF,0xFF} yields -1.
        return (short) (0x000000FF & bytes[index + 0]
                | ((0x000000FF) & bytes[index + 1]) << 8);
    }

    public static void setInt(byte[] bytes, int index, int value) {
        // The value is written in the same byte order that getInt reads back.
        bytes[index + 0] = (byte) (value & 0x000000FF);
        bytes[index + 1] = (byte) (value >> 8 & 0x000000FF);
        bytes[index + 2] = (byte) (value >> 16 & 0x000000FF);
        bytes[index + 3] = (byte) (value >> 24 & 0x000000FF);
    }

    public static void setShort(byte[] bytes, int index, short value) {
        bytes[index + 0] = (byte) (value & 0x000000FF);
        bytes[index + 1] = (byte) (value >> 8 & 0x000000FF);
    }
}
