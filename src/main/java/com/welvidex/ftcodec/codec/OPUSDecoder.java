/*
 * A JNI Opus decoder wrapper. At construction, create receives the sample, samplesOfSingle and
 * inputBitrate values. finalize calls release. The static block calls native init with
 * "mNativeContext" once, when the class loads.
 */
package com.welvidex.ftcodec.codec;

public class OPUSDecoder extends Codec {
    public OPUSDecoder(int sample, int samplesOfSingle, int inputBitrate ) {
        create(sample, samplesOfSingle, inputBitrate );
    }

    public native void close();

    public native int decode(byte[] input, int offset, int size, byte[] output, int outLen);

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public native int  open();

    public native void release();

    public native int  setGain(int volumePct);

    private native void create(int sample, int samplesOfSingle, int inputBitrate );

    private static native void init(String captureRay);

    static {
        init("mNativeContext");
    }
}
