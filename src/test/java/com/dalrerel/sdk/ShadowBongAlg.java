package com.dalrerel.sdk;

import cn.dalrerel.bong.sdk.BongAlg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the native bong-alg library: a run of minutes with steps is a walk block, a run of
 * still minutes with a high quiet value is a deep sleep block; each minute with steps is a curve
 * point. Energy and distance come back scaled by 100, as the library gives them.
 */
@Implements(BongAlg.class)
public class ShadowBongAlg {
    /**
     * Static, so the last data set stays until the next setRawData, across tests too.
     */
    private static long[] times = new long[0];
    private static short[] quiets = new short[0];
    private static short[] steps = new short[0];
    private static final List<long[]> blocks = new ArrayList<>();
    private static final List<long[]> curves = new ArrayList<>();

    /**
     * Left empty so the real class's static initialiser does not run.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static boolean setRawData(long[] movetimestamp, short[] quiet, short[] alert, short[] move, short[] walk,
                                        short[] run, short[] swim, short[] batflag, short[] chargeflag, short[] step, int[] amp) {
        // Keeps the caller's arrays as given. Only timestamps, quiet and steps are used.
        times = movetimestamp;
        quiets = quiet;
        steps = step;
        return true;
    }

    @Implementation
    protected static boolean computeResult() {
        blocks.clear();
        curves.clear();
        // Splits the rows into runs of one class, by index and not by time. A minute with steps is
        // 7; otherwise quiet of 20 or more is 3; otherwise -1, which makes no block. Steps win
        // over quiet.
        for (int i = 0; i < times.length; ) {
            int type = steps[i] > 0 ? 7 : quiets[i] >= 20 ? 3 : -1;
            int j = i;
            long sum = 0;
            while (j < times.length && (steps[j] > 0 ? 7 : quiets[j] >= 20 ? 3 : -1) == type) {
                if (steps[j] > 0) {
                    curves.add(new long[]{times[j], steps[j]});
                }
                sum += steps[j++];
            }
            if (type != -1) {
                // A block ends a minute after its run's last row. With steps 30, 40, 50, 0 and
                // quiet 25 on the last row, this gives a walk from t0 to t0+180 with 120 steps,
                // then a sleep from t0+180 to t0+240.
                blocks.add(new long[]{times[i], times[j - 1] + 60, type, sum});
            }
            i = j;
        }
        return true;
    }

    @Implementation
    protected static int getResultBlockLen() {
        return blocks.size();
    }

    @Implementation
    protected static int getResultCurveLen() {
        return curves.size();
    }

    /**
     * Column 2 is the type and column 3 the step sum; each value is multiplied by scale.
     */
    private static long[] blockColumn(int column, long scale) {
        long[] values = new long[blocks.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = blocks.get(i)[column] * scale;
        }
        return values;
    }

    /**
     * Narrowed to int because these getters return int arrays.
     */
    private static int[] ints(long[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (int) values[i];
        }
        return result;
    }

    @Implementation
    protected static long[] getBlockStartTimeStamp() {
        return blockColumn(0, 1);
    }

    @Implementation
    protected static long[] getBlockEndTimeStamp() {
        return blockColumn(1, 1);
    }

    @Implementation
    protected static int[] getBlockPresentType() {
        return ints(blockColumn(2, 1));
    }

    @Implementation
    protected static int[] getBlockSteps() {
        return ints(blockColumn(3, 1));
    }

    /** 0.7 m a step, in hundredths of a metre. */
    @Implementation
    protected static int[] getBlockDistance() {
        // 120 steps give 8400, which the test reads back as 84.
        return ints(blockColumn(3, 70));
    }

    /** 0.04 kcal a step, in hundredths. */
    @Implementation
    protected static int[] getBlockEnergy() {
        return ints(blockColumn(3, 4));
    }

    @Implementation
    protected static int[] getBlockSwings() {
        return ints(blockColumn(3, 1));
    }

    @Implementation
    protected static long[] getCurveTimeStamp() {
        long[] values = new long[curves.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = curves.get(i)[0];
        }
        return values;
    }

    @Implementation
    protected static short[] getCurveSteps() {
        short[] values = new short[curves.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = (short) curves.get(i)[1];
        }
        return values;
    }

    @Implementation
    protected static short[] getCurveEnergy() {
        short[] values = getCurveSteps();
        for (int i = 0; i < values.length; i++) {
            // Four hundredths of a kcal per step, as in getBlockEnergy: 50 steps give 200.
            values[i] *= 4;
        }
        return values;
    }

    @Implementation
    protected static short[] getCurveSwings() {
        return getCurveSteps();
    }
}
