/*
 * Public static API of the SDK, which guards most calls with the initialized flag and then
 * delegates to DaoManager, the query and analysis helpers, and RawDataHandler. The required order
 * is setUser, then optionally enableDebug, then initSdk, which opens the database and fails unless
 * a valid user is held. decodeFile parses a comma-separated text dump into one sport record per
 * two rows and one heart record per row, then feeds them through putRawData. Both static flags are
 * shared across the process, and initialized is only ever set to true.
 */
package cn.dalrerel.sdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import cn.dalrerel.bong.sdk.BongAlg;
import cn.dalrerel.sdk.bong.BlockAnalyzer;
import cn.dalrerel.sdk.bong.BongDayHelper;
import cn.dalrerel.sdk.bong.BongRecordFactory;
import cn.dalrerel.sdk.bong.DataQuery;
import cn.dalrerel.sdk.bong.RawDataHandler;
import cn.dalrerel.sdk.db.DBBongBlock;
import cn.dalrerel.sdk.db.DBBongBlockDao;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.db.DBRawData;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.Gender;
import cn.dalrerel.sdk.model.Sum;
import cn.dalrerel.sdk.model.User;

import com.dalrerel.ble.util.HexCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public final class BongSdk {
    /**
     * Read through isDEBUG; enableDebug may change it only while initialized is still false.
     */
    private static boolean debugMode;
    /**
     * Set by initSdk only after the database is open and a valid user is present; checkInitialized
     * throws while it is false.
     */
    private static boolean initialized;

    private BongSdk() {
    }

    /**
     * 计算指定天的数据，返回该天的 bongBlock 列表 <br />
     *
     * @param time 指定天的时间
     * @return 指定天的 bongBlock 列表
     */
    public static List<BongBlock> getBongBlockByDay(long time) {
        checkInitialized();
        return BongDayHelper.loadDayBongBlocks(time);
    }

    /**
     * 获取算法库的版本号
     *
     * @return 返回算法库的版本号
     */
    public static int getVersion() {
        return BongAlg.getVersion();
    }


    /**
     * 获取从自定的时间戳开始到存进 bong 的最后一条 raw data 之间的时间戳
     *
     * @param lastTimeStamp 自定的时间戳
     * @return Start time
     */
    public static long getSyncStartTime(long lastTimeStamp) {
        checkInitialized();
        // Rounds down to a multiple of 60 by integer division, e.g. 3725 becomes 3720; the log
        // below treats these values as seconds.
        long start_time = lastTimeStamp / 60 * 60;
        // Fetches at most one row: the block with the latest start at or before lastTimeStamp.
        List<DBBongBlock> list = DaoManager.getBongBlockDao().queryBuilder().where(DBBongBlockDao.Properties.Start_time.le(lastTimeStamp)).orderDesc(DBBongBlockDao.Properties.Start_time).limit(1).build().forCurrentThread().list();

        if (list == null || list.size() == 0) {
            return start_time;
        }
        // If that block starts before the rounded time, the result moves back to the block's
        // start; e.g. a block at 3000 with lastTimeStamp 3725 gives 3000 rather than 3720.
        for (DBBongBlock block : list) {
            if (block.getStart_time() < start_time) {
                start_time = block.getStart_time();
            }
        }
        BongLog.d("BongSdk", "start SyncDataRequest before = [" + HexCodec.formatTime(TimeUnit.SECONDS.toMillis(lastTimeStamp)) + "], after = [" + HexCodec.formatTime(TimeUnit.SECONDS.toMillis(start_time)) + "]");
        return start_time;
    }


    /**
     * 初始化 bong sdk <br />
     * 会建立数据库 <br />
     *
     * @param application {@link Application}
     */
    public static void initSdk(Application application) {
        if (application == null) {
            throw new InvalidParameterException("application is null");
        }
        // The database opens before the user check, so a missing or invalid user still leaves the
        // database open while initialized stays false.
        DaoManager.initDatabase(application);
        // setUser must have run first; otherwise this throws, and every guarded call keeps failing
        // until initSdk is called again successfully.
        User user = UserHolder.getUser();
        if (user == null || !user.isValid()) {
            throw new IllegalStateException("Need to call setUser() method first!");
        }
        initialized = true;
    }

    private static void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Bong sdk not initialized");
        }
    }

    public static void setVibrate() {
    }

    /**
     * 获取睡眠或运动的block
     *
     * @param startTime 需要查询的起始时间
     * @param endTime   需要查询的结束时间
     * @return 符合条件的 bongblock 列表
     */
    @Deprecated
    public static List<BongBlock> getBongBlockByTime(long startTime, long endTime) {
        return BongDayHelper.loadBlocksFromDb(startTime, endTime);

    }

    /**
     * 获取时间段内的曲线数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 曲线数据列表
     */
    @Deprecated
    public static List<DBCurve> getCurveByTime(long startTime, long endTime) {
        return DataQuery.queryCurve(startTime, endTime);
    }


    /**
     * 一个block是否是睡眠block
     *
     * @param block 待判断的 block
     * @return true 表示睡眠 block
     */
    @Deprecated
    public static boolean isSleepBlock(BongBlock block) {
        checkInitialized();
        return BlockAnalyzer.isSleepBlock(block);
    }

    /**
     * 一个block是否是有效的运动数据
     *
     * @param block 待判断的 block
     * @return true 表示有效的运动 block
     */
    @Deprecated
    public static boolean isBongBlock(BongBlock block) {
        checkInitialized();
        return BlockAnalyzer.isBongBlock(block);
    }

    /**
     * 输入一list的block，计算出今日的含有的各类数据
     *
     * @param blocks block 列表
     * @return 汇总数据
     */
    @Deprecated
    public static Sum getBongDaySum(List<BongBlock> blocks) {
        checkInitialized();
        return BlockAnalyzer.analyzeSum(blocks);
    }

    /**
     * 传入原始数据开始计算
     *
     * @param movelist  运动数据
     * @param heartlist 心率数据
     * @param endtime   结束时间（毫秒）
     * @param begintime 起始时间（毫秒）
     * @return 完成计算之后产生的 bongBlock 列表
     */
    public static List<BongBlock> putRawData(List<byte[]> movelist, List<byte[]> heartlist, long endtime, long begintime) {
        checkInitialized();
        // Converts both millisecond bounds to seconds by truncating division. Note that
        // computeBongBlocks takes end before begin, and a fresh empty list fills its third list
        // argument.
        endtime /= 1000;
        begintime /= 1000;

        return RawDataHandler.computeBongBlocks(movelist, heartlist, new ArrayList<byte[]>(), endtime, begintime);
    }

    /**
     * 获取从一个时间节点到另一个时间节点的心率数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 该时间段内的心率数据列表
     */
    @Deprecated
    public static List<DBHeart> getHeartByTime(long startTime, long endTime) {
        return DataQuery.queryHeart(startTime, endTime);

    }


    /**
     * 产生模拟的 raw data 数据作为测试
     *
     * @param maxSize   数据点数量
     * @param timestamp 起始时间（毫秒）
     * @return 模拟的 raw data 数据列表
     */
    @Deprecated
    public static List<byte[]> getMockSportData(int maxSize, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        List<byte[]> records;
        Random random = new Random(System.currentTimeMillis());
        // An odd count is rounded up because each record advances the clock two minutes and
        // consumes two points; e.g. maxSize 5 becomes 6 and yields three records.
        if (maxSize % 2 != 0) {
            maxSize++;
        }

        records = new ArrayList<byte[]>(maxSize / 2);
        while (maxSize > 0) {
            // Each random field stays within 0 to bound minus 1, e.g. nextInt(31) gives 0 to 30
            // and nextInt(24) / 22 gives 0 or 1; Calendar.MONTH is zero-based and passed as is.
            records.add(BongRecordFactory.buildSportRecord(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), random.nextInt(31), random.nextInt(31), random.nextInt(31), random.nextInt(31), random.nextInt(31), random.nextInt(31), random.nextInt(31), random.nextInt(31), random.nextInt(31), random.nextInt(31), random.nextInt(15), random.nextInt(15), random.nextInt(15), random.nextInt(15), random.nextInt(1), random.nextInt(24) / 22, random.nextInt(15), random.nextInt(15), random.nextInt(4095), random.nextInt(4095)));
            calendar.add(Calendar.MINUTE, 2);
            maxSize -= 2;
        }
        return records;
    }

    /**
     * 产生模拟的心率数据作为测试
     *
     * @param maxSize   数据点数量
     * @param timestamp 起始时间（毫秒）
     * @return 模拟的心率数据列表
     */
    @Deprecated
    public static List<byte[]> getMockHeartData(int maxSize, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        List<byte[]> records;
        Random random = new Random(System.currentTimeMillis());
        // Same rounding and two-minute stepping as the sport mock; each record gets one heart
        // value from 0 to 254.
        if (maxSize % 2 != 0) {
            maxSize++;
        }

        records = new ArrayList<byte[]>(maxSize / 2);
        while (maxSize > 0) {
            records.add(BongRecordFactory.buildHeartRecord(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), random.nextInt(255)));
            calendar.add(Calendar.MINUTE, 2);
            maxSize -= 2;
        }
        return records;
    }

    /**
     * 清除历史数据
     */
    public static void clearDatabase() {
        checkInitialized();
        // Empties all five tables that initDatabase creates; checkInitialized runs first, so the
        // getters' own not-initialized exception is not reached.
        DaoManager.getBongBlockDao().deleteAll();
        DaoManager.getRawDataDao().deleteAll();
        DaoManager.getWaitingBlockDao().deleteAll();
        DaoManager.getCurveDao().deleteAll();
        DaoManager.getHeartDao().deleteAll();
    }

    /**
     * 设置sdk是否是调试模式
     *
     * @param isDebug true表示调试模式
     */
    public static void enableDebug(boolean isDebug) {
        // Debug mode is fixed once initSdk succeeds; calling this afterwards throws.
        if (initialized) {
            throw new IllegalStateException("can not change sdk mode after initialize bong sdk");
        }
        debugMode = isDebug;
    }

    /**
     * 从文件中读取原始数据并进行计算
     *
     * @param file 原始数据文件
     * @return true 表示计算成功
     */
    public static boolean decodeFile(File file) {
        String Encoding = "UTF-8";
        List<DBRawData> templist = new ArrayList<DBRawData>();
        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream, Charset.forName(Encoding));
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            //分行读取
            while ((line = buffreader.readLine()) != null) {
                // A line needs exactly 12 fields: timestamp, quiet, alert, move, walk, run, swim,
                // flag, charge flag, steps, amp and heart rate. Lines with any other count are
                // logged and skipped, but a bad number in a 12-field line throws, and the whole
                // call returns false.
                String[] split = line.split(",");
                if (split.length != 12) {
                    Log.e("BongSdk", "call parse rawdata file error");
                    continue;
                }
                DBRawData data = new DBRawData();
                data.setTimestamp(Long.parseLong(split[0]));
                data.setQuiet(Short.parseShort(split[1]));
                data.setAlert(Short.parseShort(split[2]));
                data.setMove(Short.parseShort(split[3]));
                data.setWalk(Short.parseShort(split[4]));
                data.setRun(Short.parseShort(split[5]));
                data.setSwim(Short.parseShort(split[6]));
                data.setBongflag(Short.parseShort(split[7]));
                data.setChargeflag(Short.parseShort(split[8]));
                data.setSteps(Short.parseShort(split[9]));
                data.setAmp(Integer.parseInt(split[10]));
                // "null" 表示无心率数据
                data.setHeartrate(TextUtils.equals(split[11], "null") ? 0 : Integer.parseInt(split[11]));
                templist.add(data);
            }
            instream.close();
            inputreader.close();
            buffreader.close();
        } catch (Exception e) {
            Log.e("BongSdk", "call ", e);
            return false;
        }
        // A file with no accepted lines returns false without computing anything.
        if (templist.isEmpty()) {
            return false;
        }
        List<byte[]> movelist = new ArrayList<byte[]>(templist.size() / 2);
        List<byte[]> heartlist = new ArrayList<byte[]>(templist.size());
        // The bounds come from the first and last parsed rows before any trimming; they are in
        // seconds and are scaled to milliseconds for putRawData, which divides them back.
        long start_time = templist.get(0).getTimestamp();
        long end_time = templist.get(templist.size() - 1).getTimestamp();
        int startpoint = 0;
        // Keeps only the last 4320 rows when there are more, which is at most 2160 sport records
        // at two rows each.
        if (templist.size() > 120 * 36) {
            startpoint = templist.size() - 120 * 36;
        }
        // The subList end index is exclusive, so the list used for pairing omits the last parsed
        // row; e.g. 10 rows leave indices 0 to 8.
        templist = templist.subList(startpoint, templist.size() - 1);
        // Pairs rows i and i+1 for i = 0, 2, 4 and so on; with 9 rows left, i takes 0, 2, 4 and 6,
        // so the pairs end at row 7.
        for (int i = 0; i < templist.size() - 2; i = i + 2) {
            DBRawData data = templist.get(i);
            DBRawData data1 = templist.get(i + 1);
            Calendar calendar = Calendar.getInstance();
            // Row timestamps are seconds, so they are scaled to milliseconds for Calendar; the
            // sport record and the first heart record are stamped at the first row's minute.
            calendar.setTimeInMillis(data.getTimestamp() * 1000);
            movelist.add(BongRecordFactory.buildSportRecord(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), data.getQuiet(), data1.getQuiet(), data.getAlert(), data1.getAlert(), data.getMove(), data1.getMove(), data.getWalk(), data1.getWalk(), data.getRun(), data1.getRun(), data.getSwim(), data1.getSwim(), data.getBongflag(), data1.getBongflag(), data.getChargeflag(), data1.getChargeflag(), data.getSteps(), data1.getSteps(), data.getAmp(), data1.getAmp()));
            heartlist.add(BongRecordFactory.buildHeartRecord(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), data.getHeartrate()));
            // The partner row's heart record is stamped one minute later, giving one heart record
            // per row and one sport record per pair.
            calendar.add(Calendar.MINUTE, 1);
            heartlist.add(BongRecordFactory.buildHeartRecord(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), data1.getHeartrate()));
        }
        // The computed block list is discarded, so true only means parsing produced rows and the
        // computation returned without throwing.
        putRawData(movelist, heartlist, end_time * 1000, start_time * 1000);
        return true;
    }

    public static User getUser() {
        checkInitialized();
        return UserHolder.getUser();
    }


    public static String getSdkVersion() {
        return "2.4.5";
    }

    public static void setUser(int height, float weight, Gender gender) {
        // All checks run before a User is built, so a rejected call leaves any previous user in
        // UserHolder unchanged; this method needs no prior initSdk.
        if (height <= 0) {
            throw new InvalidParameterException("height must large than 0");
        }
        if (weight <= 0) {
            throw new InvalidParameterException("weight must large than 0");
        }
        if (gender == null) {
            throw new InvalidParameterException("Gender can not be null");
        }
        User user = new User();
        // Fixed defaults: a 300 calorie target and a sleep target of 8 hours, which is 480
        // minutes.
        user.setTargetCalorie(300);
        user.setTargetSleepTime(((int) TimeUnit.HOURS.toMinutes(8)));
        // Stored as the string "1" for MALE and "0" for any other gender value.
        user.setGender(gender == Gender.MALE ? "1" : "0");
        user.setHeight(height);
        user.setWeight(weight);
        UserHolder.setUser(user);
    }

    public static boolean isDEBUG() {
        return debugMode;
    }

    public static boolean isIsInitialized() {
        return initialized;
    }
}
