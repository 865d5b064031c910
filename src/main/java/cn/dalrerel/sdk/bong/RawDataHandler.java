/*
 * Turns raw sensor pieces from the device into activity blocks and per-time curve points.
 * computeBongBlocks parses and stores the pieces, prunes old samples and reloads a time window of
 * samples. It feeds them to the static BongAlg along with the user profile, stored waiting-block
 * states and the last report time. After computeResult it reads the results back, passes the
 * blocks to DataQuery.updateBlocks, replaces the stored curves and returns model copies. BongAlg
 * holds shared state: it is cleared before the inputs are loaded and again after a successful
 * read, and all setters must run before computeResult.
 */
package cn.dalrerel.sdk.bong;

import android.text.TextUtils;
import android.util.Log;

import de.greenrobot.dao.Property;

import cn.dalrerel.bong.sdk.BongAlg;
import cn.dalrerel.sdk.BongLog;
import cn.dalrerel.sdk.DaoManager;
import cn.dalrerel.sdk.UserHolder;
import cn.dalrerel.sdk.db.DBBongBlock;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBCurveDao;
import cn.dalrerel.sdk.db.DBRawData;
import cn.dalrerel.sdk.db.DBRawDataDao;
import cn.dalrerel.sdk.db.DBWaitingBlock;
import cn.dalrerel.sdk.db.DBWaitingBlockDao;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.User;
import cn.dalrerel.sdk.pm.LogUtil;
import cn.dalrerel.sdk.protocol.parser.RawDataParser;
import com.dalrerel.ble.util.HexCodec;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class RawDataHandler {
    public static final String TAG = "DataHelper";

    /**
     * All times are epoch seconds, and endTime comes before startTime in the parameter list.
     * Returns null if the sample query yields null, the user or profile is missing, or
     * computeResult fails.
     */
    public static List<BongBlock> computeBongBlocks(List<byte[]> rawDataPieces,
            List<byte[]> heartRawPieces, final List<byte[]> extras, long endTime, long startTime) {

        // Null piece lists become empty so parsing and the size logging still work; extras is
        // passed on as given.
        if (heartRawPieces == null)
            heartRawPieces = new ArrayList<>();
        if (rawDataPieces == null)
            rawDataPieces = new ArrayList<>();

        BongLog.verbose(TAG, "handleRspList start = [" + HexCodec.formatTime(startTime * 1000) + "] end = [" +
                HexCodec.formatTime(endTime * 1000) + "] raw_len = [" + rawDataPieces.size() + "] heart_len = [" + heartRawPieces.size() + "]");
        List<DBRawData> rawDatas = RawDataParser.parseRawData(rawDataPieces, heartRawPieces);
        RawDataParser.parseExtras(extras);
        LogUtil.formatList(rawDatas);
        DaoManager.getRawDataDao().insertOrReplaceInTx(rawDatas);
        // Prunes stored samples older than six days before startTime, so samples earlier than
        // startTime - 518400 are deleted.
        DaoManager.getRawDataDao()
                .queryBuilder()
                .where(DBRawDataDao.Properties.timestamp.lt(startTime - TimeUnit.DAYS.toSeconds(6)))
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        // Reloads samples from six hours before startTime (startTime - 21600) through endTime
        // inclusive, in ascending time. This gives the algorithm context from before the new data.
        List<DBRawData> rawDataList = DaoManager.getRawDataDao()
                .queryBuilder()
                .where(DBRawDataDao.Properties.timestamp.ge(startTime - TimeUnit.HOURS.toSeconds(6)),
                        DBRawDataDao.Properties.timestamp.le(endTime))
                .orderAsc(new Property[]{DBRawDataDao.Properties.timestamp}).build().forCurrentThread().list();
        BongAlg.clear();

        if (rawDataList == null)
            return null;

        // keep only the latest 4319 samples
        rawDataList = rawDataList.subList(rawDataList.size() > 4319 ?
                rawDataList.size() - 4319 : 0, rawDataList.size());

        long[] timestampArr = new long[rawDataList.size()];
        short[] quietArr = new short[rawDataList.size()];
        short[] alarmArr = new short[rawDataList.size()];
        short[] moveArr = new short[rawDataList.size()];
        short[] walkArr = new short[rawDataList.size()];
        short[] runArr = new short[rawDataList.size()];
        short[] swingArr = new short[rawDataList.size()];
        short[] bongFlagArr = new short[rawDataList.size()];
        short[] chargeFlagArr = new short[rawDataList.size()];
        short[] stepArr = new short[rawDataList.size()];
        int[] ampArr = new int[rawDataList.size()];
        int[] heartArr = new int[rawDataList.size()];

        // The arrays are parallel: index i describes the same sample in each. Null fields become
        // 0.
        for (int i = 0; i < rawDataList.size(); i++) {
            DBRawData rawData = rawDataList.get(i);
            timestampArr[i] = rawData.getTimestamp() == null ? 0 : rawData.getTimestamp().intValue();
            quietArr[i] = rawData.getQuiet() == null ? 0 : rawData.getQuiet().shortValue();
            alarmArr[i] = rawData.getAlert() == null ? 0 : rawData.getAlert().shortValue();
            moveArr[i] = rawData.getMove() == null ? 0 : rawData.getMove().shortValue();
            walkArr[i] = rawData.getWalk() == null ? 0 : rawData.getWalk().shortValue();
            runArr[i] = rawData.getRun() == null ? 0 : rawData.getRun().shortValue();
            swingArr[i] = rawData.getSwim() == null ? 0 : rawData.getSwim().shortValue();
            bongFlagArr[i] = rawData.getBongflag() == null ? 0 : rawData.getBongflag()
                    .shortValue();
            chargeFlagArr[i] = rawData.getChargeflag() == null ? 0 : rawData.getChargeflag()
                    .shortValue();
            stepArr[i] = rawData.getSteps() == null ? 0 : rawData.getSteps().shortValue();
            ampArr[i] = rawData.getAmp() == null ? 0 : rawData.getAmp();
            heartArr[i] = rawData.getHeartrate() == null ? 0 : rawData.getHeartrate();
        }

        BongLog.verbose(TAG, "handleRspList set raw data and heart len = " + rawDataList.size());
        BongAlg.setRawData(timestampArr, quietArr, alarmArr, moveArr, walkArr, runArr,
                swingArr, bongFlagArr, chargeFlagArr, stepArr, ampArr);
        BongAlg.setHeartData(timestampArr, heartArr);
        User user = UserHolder.getUser();
        if (user == null) {
            return null;
        }
        // The run stops here if gender is null or weight or height is zero, even though the sample
        // inputs have already been set on BongAlg.
        if (user.getGender() == null || user.getWeight() == 0 || user.getHeight() == 0) {
            Log.e(TAG, "handleRspList user info missing");
            return null;
        }
        BongLog.verbose(TAG, "handleRspList uid:0 gender:" + user.getGender() + " weight:" + user.getWeight() + " height:" + user.getHeight());
        // The user id passed is always 0. Gender maps to 1 only when the trimmed value is "1",
        // otherwise 0. The int cast drops any fractional weight.
        BongAlg.setUserInfo(0, user.getHeight(),
                TextUtils.equals("1", user.getGender().trim()) ? 1 : 0, (int) user.getWeight());

        // Waiting blocks are selected by start_time over the same window as the samples, and null
        // fields become 0.
        List<DBWaitingBlock> waitingBlocks = DaoManager.getWaitingBlockDao().queryBuilder()
                .where(DBWaitingBlockDao.Properties.start_time.ge(startTime - TimeUnit.HOURS.toSeconds(6)),
                        DBWaitingBlockDao.Properties.start_time.le(endTime))
                .build().forCurrentThread().list();
        if (waitingBlocks != null) {
            LogUtil.formatList(waitingBlocks);

            long[] startTimesArr = new long[waitingBlocks.size()];
            long[] endTimesArr = new long[waitingBlocks.size()];
            int[] presentArr = new int[waitingBlocks.size()];
            for (int i = 0; i < waitingBlocks.size(); i++) {
                DBWaitingBlock block = waitingBlocks.get(i);
                startTimesArr[i] = block.getStart_time() == null ? 0 : block
                        .getStart_time();
                endTimesArr[i] = block.getEnd_time() == null ? 0 : block.getEnd_time();
                presentArr[i] = block.getPresent_type() == null ? 0 : block
                        .getPresent_type();
            }

            BongLog.verbose(TAG, "handleRspList set block state len = " + waitingBlocks.size());
            BongAlg.setBlockState(startTimesArr, endTimesArr, presentArr);
        }

        BongLog.verbose(TAG, "handleRspList set last report timestamp");
        BongAlg.setLastReportTimestamp(startTime);

        BongLog.verbose(TAG, "handleRspList compute result");
        // Result getters are read only after this returns true.
        boolean computeSuccess = BongAlg.computeResult();
        if (computeSuccess) {
            BongLog.verbose(TAG, "handleRspList computeResult success");
            int bl = BongAlg.getResultBlockLen();
            int cl = BongAlg.getResultCurveLen();
            BongLog.verbose(TAG, "handleRspList bl = " + bl + " cl = " + cl);
            List<DBBongBlock> blocks = new ArrayList<>(bl);
            List<DBCurve> curves = new ArrayList<>(cl);
            long[] cTimestamps = BongAlg.getCurveTimeStamp();
            short[] cSteps = BongAlg.getCurveSteps();
            short[] cSwings = BongAlg.getCurveSwings();
            short[] cEnergy = BongAlg.getCurveEnergy();

            // If there are no curve points this stays Long.MAX_VALUE, so the later curve delete
            // matches no rows.
            long minStartTime = Long.MAX_VALUE;
            for (int i = 0; i < cl; i++) {
                DBCurve curve = new DBCurve();
                curve.setTime(cTimestamps[i]);
                // Energy comes back in hundredths, so 1234 becomes 12.34.
                curve.setEnergy((float) cEnergy[i] / 100);
                curve.setSteps((int) cSteps[i]);
                curve.setSwings((int) cSwings[i]);
                if (minStartTime > curve.getTime()) {
                    minStartTime = curve.getTime();
                }
                curves.add(curve);
            }
            LogUtil.formatList(curves);
            long[] bStartTimes = BongAlg.getBlockStartTimeStamp();
            long[] bEndTimes = BongAlg.getBlockEndTimeStamp();
            int[] bPresents = BongAlg.getBlockPresentType();
            int[] bEnergys = BongAlg.getBlockEnergy();
            int[] bSteps = BongAlg.getBlockSteps();
            int[] bLens = BongAlg.getBlockDistance();
            int[] bSwings = BongAlg.getBlockSwings();
            int[] bPaces = BongAlg.getBlockSwings();
            for (int i = 0; i < bl; i++) {
                DBBongBlock block = new DBBongBlock();
                block.setStart_time(bStartTimes[i]);
                block.setEnd_time(bEndTimes[i]);
                block.setPresent_type(bPresents[i]);
                block.setEnergy((float) bEnergys[i] / 100);
                block.setSteps(bSteps[i]);
                // Integer division, so a raw distance of 1250 gives 12.
                block.setDistance(bLens[i] / 100);
                block.setSwings(bSwings[i]);
                block.setCycles(bPaces[i]);
                // Each freshly computed block starts as not uploaded.
                block.setIs_uploaded(false);
                blocks.add(block);
                BongLog.verbose(TAG, "handleRawData: " + LogUtil.formatBongBlock(block));
            }
            DataQuery.updateBlocks(blocks);

            // Stored curve points from the earliest new point onward are deleted before the
            // insert, so the recomputed span replaces them while earlier points stay.
            DaoManager.getCurveDao()
                    .queryBuilder()
                    .where(DBCurveDao.Properties.Time.ge(minStartTime)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
            BongLog.debug(TAG, "minStartTime: " + new Date(minStartTime * 1000));
            DaoManager.getCurveDao().insertOrReplaceInTx(curves);
            BongAlg.clear();
            // Returns model copies of the computed blocks.
            return BongDayHelper.toBongBlocks(blocks);
        } else {
            Log.e(TAG, "handleRspList compute result failure");
            return null;
        }
    }
}
