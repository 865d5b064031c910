/*
 * A JNI wrapper for audio capture and playback processing. The constructor builds native state by
 * passing both arguments to create. finalize calls release before the superclass finalizer. The
 * static block passes "mNativeContext" to native init once, when the class loads.
 */
package com.welvidex.ftcodec.codec;

public class AudioProcessing extends Codec {
    public AudioProcessing(int ServerFrontFlag, int Playbackrate) {
        create(ServerFrontFlag, Playbackrate);
    }

    public native void capture(byte[] data1, int offset1, byte[] data2, int offset2, int size);

    public native void close();

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public native int open(boolean bEnable,int MsTime,int isStereo);

    public native void playback(byte[] data, int size);

    public native void release();

    private native void create(int ServerFrontFlag, int Playbackrate);

    private static native void init(String captureRay);

    static {
        init("mNativeContext");
    }
}
