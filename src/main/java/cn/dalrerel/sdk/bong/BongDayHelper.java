/*
 * Loads stored activity blocks for a window around a given moment and narrows them to that
 * moment's day. loadDayBongBlocks works out the window in epoch seconds. loadBlocksFromDb queries
 * the rows that overlap it and toBongBlocks copies each row into a model object.
 * BlockAnalyzer.selectDayBlocks then picks the day's blocks from that list, and an empty pick
 * comes back as null.
 */
package cn.dalrerel.sdk.bong;

import cn.dalrerel.sdk.BongLog;
import cn.dalrerel.sdk.DaoManager;
import cn.dalrerel.sdk.db.DBBongBlock;
import cn.dalrerel.sdk.db.DBBongBlockDao;
import cn.dalrerel.sdk.model.BongBlock;
import com.dalrerel.ble.util.HexCodec;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class BongDayHelper {

    /**
     * get blocks which have start time & end time
     * 
     * @param currentTimeMills
     *            in milliseconds
     */
    public static List<BongBlock> loadDayBongBlocks(final long currentTimeMills) {

        // get startTime of blocks
        final Calendar startCal = Calendar.getInstance();
        // The window opens at 10:00:00 of the previous calendar day. For example, an input of day
        // D at 15:30 gives day D-1 at 10:00:00.
        startCal.setTimeInMillis(currentTimeMills - TimeUnit.DAYS.toMillis(1));
        startCal.set(Calendar.HOUR_OF_DAY, 10);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);

        // Converted to epoch seconds because the block columns are compared in seconds; the
        // leftover milliseconds are dropped by the division.
        final long startTime = startCal.getTimeInMillis() / 1000;
        BongLog.verbose("BongDayHelper", "prepareBongBlock start "
                + startCal.getTime());

        // get endTime of blocks
        startCal.add(Calendar.DAY_OF_MONTH, 3);
        // Three days after the start, moved back to midnight. Continuing the example, D-1 10:00
        // becomes D+2 10:00 and then D+2 00:00, a 62-hour window.
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MINUTE, 0);

        final long endTime = startCal.getTimeInMillis() / 1000;
        BongLog.verbose("BongDayHelper", "prepareBongBlock end " + startCal.getTime());

        // load block from db
        final List<BongBlock> dBBongBlocks = loadBlocksFromDb(startTime, endTime);
        BongLog.info("BongDayHelper", "load block from db pos:" + currentTimeMills
                + " t:" + Thread.currentThread().getName());

        final Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(currentTimeMills);
        // The selector gets the original moment, not the window bounds, so it can choose the day
        // itself.
        final List<BongBlock> blockListContainsBth = BlockAnalyzer.selectDayBlocks(
                dBBongBlocks, currentCal);
        BongLog.info("BongDayHelper", "get bong currentTimeMills currentTimeMills:" + currentTimeMills
                + " t:" + Thread.currentThread().getName());
        // Null and empty selections both return null, so callers must null-check rather than test
        // for an empty list.
        if (blockListContainsBth == null || blockListContainsBth.size() == 0) {
            return null;
        } else {
            BongLog.info("BongDayHelper", "get session currentTimeMills:" + currentTimeMills
                    + " t:" + Thread.currentThread().getName());
            return blockListContainsBth;
        }
    }

    public static List<BongBlock> loadBlocksFromDb(long startTime, long endTime) {

        BongLog.debug("BongDayHelper",
                "loadBlockFromDB start:" + HexCodec.formatTime(startTime * 1000) +
                        " end:" + HexCodec.formatTime(endTime * 1000));
        // Overlap test: start_time <= endTime and end_time >= startTime, so blocks only partly
        // inside the window are included. The result is ordered by latest end time first.
        List<DBBongBlock> dbBlocks =
                DaoManager.getBongBlockDao().queryBuilder().where(
                        DBBongBlockDao.Properties.Start_time.le(endTime),
                        DBBongBlockDao.Properties.End_time.ge(startTime)
                )
                        .orderDesc(DBBongBlockDao.Properties.End_time).build()
                        .forCurrentThread().list();
        return toBongBlocks(dbBlocks);
    }

    public static List<BongBlock> toBongBlocks(List<DBBongBlock> blocks) {
        // The list must not be null; an empty list yields an empty result. Order is kept.
        List<BongBlock> bongBlocks = new ArrayList<>(blocks.size());
        for (DBBongBlock block : blocks) {
            BongBlock bongBlock = new BongBlock();
            bongBlock.CloneFrom(block);
            bongBlocks.add(bongBlock);
        }
        return bongBlocks;
    }

}
