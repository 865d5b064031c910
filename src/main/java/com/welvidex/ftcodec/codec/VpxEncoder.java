/*
 * A JNI VPX encoder wrapper. The constructor gives the width, height, both rate values and the key
 * interval to native create. finalize calls release. The static initializer runs native init with
 * "mNativeContext" once per class load.
 */
package com.welvidex.ftcodec.codec;

public class VpxEncoder extends Codec {
    public VpxEncoder(int width, int height, int ratew, int rateh, int rateKeyInterval) {
        create(width, height, ratew, rateh, rateKeyInterval);
    }

    public native void close();

    public native int encode(byte[] data, int offset, int size);

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public native int getEncodedData(byte[] output, int offset, int len);

    public native int getMaxOutBuffSize();

    public native int open();

    public native void release();

    private native void create(int width, int height, int ratew, int rateh, int rateKeyInterval);

    private static native void init(String captureRay);

    static {
        init("mNativeContext");
    }
}
