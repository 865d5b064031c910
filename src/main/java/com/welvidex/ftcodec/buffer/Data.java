/*
 * A growable byte buffer. It keeps a backing array and a logical size inside it, and the array
 * length is a power of two of at least 4. append and setSize grow the array when needed and keep
 * the bytes already there, and copyFrom replaces the contents with another buffer's.
 */
package com.welvidex.ftcodec.buffer;

import java.util.Arrays;

public class Data {
    public Data() {

    }

    public Data(int capacity) {
        applyCapacity(capacity);
    }

    /**
     * Example: with size 6 and capacity 8, appending 5 bytes needs 11, so the array grows to 16
     * before the copy.
     */
    public void append(byte[] buff, int offset, int len) {
        if (size + len > capacity) {
            applyCapacity(size + len);
        }
        System.arraycopy(buff, offset, this.buff, size, len);
        size += len;
    }

    public void copyFrom(Data other) {
        setSize(0);
        append(other.buff, 0, other.size);
    }

    /**
     * A later append or setSize may replace this array, so do not keep a reference across calls
     * that grow the buffer.
     */
    public byte[] getBuff() {
        return buff;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int newSize) {
        if (newSize > size) {
            if (newSize > capacity) {
                applyCapacity(newSize);
            }
            // Bytes exposed by growing the size are zeroed, so stale data from earlier use never
            // shows.
            Arrays.fill(buff, size, newSize, (byte)0);
        }
        size = newSize;
    }

    private void applyCapacity(int newCapacity) {
        int capacity1 = 4;
        while (capacity1 < newCapacity) {
            capacity1 <<= 1;
        }
        byte[] buff1 = new byte[capacity1];
        if (buff != null) {
            System.arraycopy(buff, 0, buff1, 0, buff.length);
        }
        buff = buff1;
        capacity = capacity1;
    }

    private byte[] buff = null;
    private int size = 0;
    private int capacity = 0;
}
