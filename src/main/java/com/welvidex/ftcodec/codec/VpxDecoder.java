/*
 * A JNI VPX decoder wrapper. The constructor calls native create with no arguments, and finalize
 * calls release. Every other method is native. The static block passes "mNativeContext" to init
 * once, when the class loads.
 */
package com.welvidex.ftcodec.codec;

public class VpxDecoder extends Codec {
    public VpxDecoder() {
        create();
    }

    public native void close();

    public native int decode(byte[] data1, int offset1, int size, byte[] data2, int offset2,
                             int maxLen, int[] type);

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public native int getHeight();

    public native int getMaxOutBuffSize();

    public native int getWidth();

    public native int open();

    public native void release();

    private native void create();

    private static native void init(String captureRay);

    static {
        init("mNativeContext");
    }
}
