/*
 * A media packet stored in a reusable Data. It has a 4-byte header (sync byte, codec byte, and a
 * 16-bit number at offset 2 read and written through ByteTool) followed by the payload. One init
 * builds the header around a payload. The other copies a whole received packet as it is, and check
 * can test such raw bytes first.
 */
package com.welvidex.ftcodec.buffer;

import com.welvidex.ftcodec.util.ByteTool;

public class MediaPackage {
    public static boolean check(byte[] buff, int offset, int size, byte codec) {
        // At least one payload byte is needed beyond the header.
        if (size <= HEAD_SIZE) {
            return false;
        } else if (buff[offset + 0] != SYNC) {
            return false;
        } else if (buff[offset + 1] != codec) {
            return false;
        } else {
            return true;
        }
    }

    public MediaPackage() {

    }

    public void copyFrom(MediaPackage pkg) {
        packageData.copyFrom(pkg.packageData);
    }

    public byte getCodec() {
        // Reads the header in place. Before any init the buffer has no array.
        return packageData.getBuff()[1];
    }

    public int getDataOffset() {
        return HEAD_SIZE;
    }

    public short getNumber() {
        return ByteTool.getShort(packageData.getBuff(), 2);
    }

    public byte[] getPackageData() {
        return packageData.getBuff();
    }

    public int getPackageSize() {
        return packageData.getSize();
    }

    public int getSize() {
        return packageData.getSize() - HEAD_SIZE;
    }

    public void init(byte codec, short number, byte[] data, int offset, int size) {
        // The array is fetched only after setSize, because setSize may replace it. The header is
        // written in place, and the payload is appended after it.
        packageData.setSize(HEAD_SIZE);
        byte[] buff = packageData.getBuff();
        buff[0] = SYNC;
        buff[1] = codec;
        ByteTool.setShort(buff, 2, number);
        packageData.append(data, offset, size);
    }

    public void init(byte[] packageData, int offset, int size) {
        this.packageData.setSize(0);
        this.packageData.append(packageData, offset, size);
    }

    private static int HEAD_SIZE = 4;
    private static byte SYNC = (byte)0xfc;
    private Data packageData = new Data();
}
