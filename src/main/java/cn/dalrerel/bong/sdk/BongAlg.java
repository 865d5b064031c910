/*
 * Declares the Java entry points of a native library loaded by the static initializer. Every
 * method is static and native, and the class holds no fields, so nothing on the Java side links
 * the setter, computeResult and getter calls.
 */
package cn.dalrerel.bong.sdk;

public class BongAlg {

    public native static void setUserInfo(int height, int weight, int age, int Sex);

    public native static void setLastReportTimestamp(long timestamp);

    public static native boolean computeResult();

    public static native int[] getBlockSteps();

    public static native int[] getBlockDistance();

    public static native int[] getBlockEnergy();

    public static native int[] getBlockSwings();

    public static native int[] getBlockPresentType();

    public static native long[] getBlockEndTimeStamp();

    public static native long[] getBlockStartTimeStamp();

    public static native short[] getCurveSteps();

    public static native short[] getCurveEnergy();

    public static native short[] getCurveSwings();

    public static native long[] getCurveTimeStamp();


    public static native boolean setBlockState(long startTime[],long endTime[],int blockState[]);

    public static native boolean setRawData(long movetimestamp[],short quiet[],short alert[],
         short move[], short walk[], short run[], short swim[], short batflag[], short chargeflag[],
         short step[], int amp[]);

    public static native boolean setHeartData(long heart_timestamp[], int heartdata[]);

    public static native int getResultBlockLen();

    public static native int getResultCurveLen();

    public static native void clear();

    public static native int getVersion();

    static {
        // Runs once when the class is first initialized, so the library must be loadable before
        // any method here is called; if it cannot be found, loadLibrary throws
        // UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("bong-alg");
    }
}
