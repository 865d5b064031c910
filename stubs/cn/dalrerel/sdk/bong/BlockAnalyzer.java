/* Stand-in for the band SDK's BlockAnalyzer (cn.dalrerel.sdk.bong). */
package cn.dalrerel.sdk.bong;

import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.IntervalSum;
import cn.dalrerel.sdk.model.SleepSession;
import cn.dalrerel.sdk.model.SportType;
import cn.dalrerel.sdk.model.Sum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Sorts the computed blocks into sleep and activity and sums them. Times are in seconds.
 */
public final class BlockAnalyzer {

    /** Gaps up to this long join two sleep blocks into one sleep. */
    private static final long SLEEP_GAP = 30 * 60;

    private BlockAnalyzer() {
    }

    public static boolean isSleepBlock(BongBlock block) {
        SportType type = SportType.valueOf(block.getPresent_type());
        return type == SportType.LightSleep || type == SportType.DeepSleep || type == SportType.WakeUp;
    }

    /**
     * An activity block: worn, awake and not resting.
     */
    public static boolean isBongBlock(BongBlock block) {
        SportType type = SportType.valueOf(block.getPresent_type());
        return type != SportType.NotWear && type != SportType.Charge && type != SportType.Quiet
                && type != SportType.Blank && !isSleepBlock(block);
    }

    /**
     * The blocks that end on the given day; a night's sleep counts for the day it ends on.
     */
    public static List<BongBlock> selectDayBlocks(List<BongBlock> blocks, Calendar day) {
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        long from = start.getTimeInMillis() / 1000;
        start.add(Calendar.DAY_OF_MONTH, 1);
        long to = start.getTimeInMillis() / 1000;
        List<BongBlock> result = new ArrayList<>();
        for (BongBlock block : blocks) {
            if (block.getEnd_time() > from && block.getEnd_time() <= to) {
                result.add(block);
            }
        }
        return result;
    }

    public static Sum analyzeSum(List<BongBlock> blocks) {
        return sum(blocks, new Sum());
    }

    public static IntervalSum analyzeInterval(long start, long end) {
        return sum(BongDayHelper.loadBlocksFromDb(start, end), new IntervalSum());
    }

    private static <T extends Sum> T sum(List<BongBlock> blocks, T sum) {
        if (blocks == null) {
            return sum;
        }
        List<SleepSession> sleeps = new ArrayList<>();
        float calories = 0;
        int steps = 0;
        float distance = 0;
        for (BongBlock block : blocks) {
            calories += block.getEnergy();
            steps += block.getSteps();
            distance += block.getDistance();
            if (isSleepBlock(block)) {
                SleepSession last = sleeps.isEmpty() ? null : sleeps.get(sleeps.size() - 1);
                if (last == null || Math.abs(block.getStart_time() - last.getEnd_time()) > SLEEP_GAP) {
                    last = new SleepSession();
                    sleeps.add(last);
                }
                last.addBlock(block);
            }
        }
        long sleepLength = 0;
        long deepLength = 0;
        for (SleepSession session : sleeps) {
            for (BongBlock block : session.getBlockList()) {
                if (SportType.valueOf(block.getPresent_type()) != SportType.WakeUp) {
                    sleepLength += block.getTimeLength();
                }
                if (SportType.valueOf(block.getPresent_type()) == SportType.DeepSleep) {
                    deepLength += block.getTimeLength();
                }
            }
        }
        sum.setCalories(calories);
        sum.setStep(steps);
        sum.setDistance(distance);
        sum.setSleepTimes(sleeps.size());
        sum.setSleepTimeLength(sleepLength);
        sum.setSleepQuality(sleepLength == 0 ? 0 : (float) deepLength / sleepLength);
        return sum;
    }
}
