/*
 * A JNI Opus encoder wrapper. Its constructor passes all four settings to native create. finalize
 * calls release before the superclass finalizer. The class's static block calls init with
 * "mNativeContext" on loading.
 */
package com.welvidex.ftcodec.codec;

public class OPUSEncoder extends Codec {
    public OPUSEncoder(int sample, int samplesOfSingle, int outputByte, int inputBitrate ) {
        create(sample, samplesOfSingle, outputByte, inputBitrate );
    }

    public native void close();

    public native int encode(byte[] output, int offset, byte[] input, int len, int maxLen);

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public native int open();

    public native void release();

    private native void create(int sample, int samplesOfSingle, int outputByte, int inputBitrate );

    private static native void init(String captureRay);

    static {
        init("mNativeContext");
    }
}
