/*
 * Connects app code to the band over BLE and to the locally stored activity data. The fetch
 * methods read the database through BlockAnalyzer, BongDayHelper and DataQuery. Each device method
 * builds a command, either as a hex string or through BongFrameBuilder or CommandApi, queues it on
 * the shared BleManager, and maps the reply onto the caller's callback. sync and syncAuto run a
 * SyncTask over a window computed in seconds, then push today's totals back to the band.
 * readHeartValue polls through a main-looper Handler, which the stop-sport methods and any later
 * readHeartValue call cancel. Notification messages go through an INotifyHandler that is built on
 * first use and shares the same BleManager.
 */
package com.dalrerel.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import cn.dalrerel.sdk.BongSdk;
import cn.dalrerel.sdk.CommandApi;
import cn.dalrerel.sdk.DaoManager;
import cn.dalrerel.sdk.bong.BongDayHelper;
import cn.dalrerel.sdk.bong.BlockAnalyzer;
import cn.dalrerel.sdk.bong.DataQuery;
import cn.dalrerel.sdk.codec.BongFitParser;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.db.DBWaitingBlock;
import cn.dalrerel.sdk.db.DBWaitingBlockDao;
import cn.dalrerel.sdk.model.BongBlock;
import cn.dalrerel.sdk.model.BongFit;
import cn.dalrerel.sdk.model.Gender;
import cn.dalrerel.sdk.model.IntervalSum;
import cn.dalrerel.sdk.model.SportType;
import cn.dalrerel.sdk.model.Sum;

import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.util.HexCodec;
import com.dalrerel.ble.x.request.XPerReadRequest;
import com.dalrerel.ble.x.request.XPerReadResponse;
import com.dalrerel.ble.x.request.XReadRequest;
import com.dalrerel.ble.x.request.XReadResponse;
import com.dalrerel.ble.x.request.XResponse;
import com.dalrerel.ble.x.request.XWriteRequest;
import com.dalrerel.sdk.command.BatteryCallback;
import com.dalrerel.sdk.command.HeartCallback;
import com.dalrerel.sdk.command.OneResultCallback;
import com.dalrerel.sdk.command.VersionCallback;
import com.dalrerel.sdk.util.AlarmSettings;
import com.dalrerel.sdk.util.BongFrameBuilder;
import com.dalrerel.sdk.util.INotifyHandler;
import com.dalrerel.sdk.util.NotifyHandlerImpl;
import com.dalrerel.sdk.util.TimeBcdCodec;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Except for the fetch methods and addSportType, which return or finish on the calling thread,
 * results reach the caller only through the callbacks given to the queued BleManager requests.
 */
public class BongDeviceManager implements BongManager {

    public static final String TAG = "b";
    /**
     * Stays null until getNotifyHandler first runs; after that every notify call reuses the same
     * instance.
     */
    private INotifyHandler notifyHandler;
    /**
     * The one request queue for every command here; it is also handed to each SyncTask and to the
     * notify handler.
     */
    private BleManager bleManager;

    public BongDeviceManager(BleManager bleManager) {
        this.bleManager = bleManager;
    }

    /**
     * Double-checked creation. The outer null test skips locking once the handler exists, and the
     * inner test keeps two threads that both saw null from building two handlers.
     */
    private INotifyHandler getNotifyHandler() {
        if (notifyHandler == null) {
            synchronized (this) {
                if (notifyHandler == null) {
                    notifyHandler = new NotifyHandlerImpl(bleManager);
                }
            }
        }
        return notifyHandler;
    }

    @Override
    public IntervalSum fetchIntervalSum(long start, long end) {
        return BlockAnalyzer.analyzeInterval(start, end);
    }

    @Override
    public List<BongBlock> fetchActivity(long startTime, long endTime) {
        return BongDayHelper.loadBlocksFromDb(startTime, endTime);
    }

    @Override
    public List<BongBlock> fetchActivityOneDay(long startTime) {
        return BongDayHelper.loadDayBongBlocks(startTime);
    }

    @Override
    public List<DBHeart> fetchHeart(long startTime, long endTime) {
        return DataQuery.queryHeart(startTime, endTime);
    }

    @Override
    public List<DBCurve> fetchCurve(long startTime, long endTime) {
        return DataQuery.queryCurve(startTime, endTime);
    }

    @Override
    public Sum fetchSum(List<BongBlock> bongBlocks) {
        return BlockAnalyzer.analyzeSum(bongBlocks);
    }

    /**
     * Chains the one-day block load with the list summary, so what counts as that day depends on
     * how BongDayHelper treats time; sync passes System.currentTimeMillis() here.
     */
    @Override
    public Sum fetchSum(long time) {
        return fetchSum(fetchActivityOneDay(time));
    }

    /**
     * Times are kept in whole seconds and turned into milliseconds only when the SyncTask starts.
     * Example: with now at 1,000,000 s and a stored start of 999,970 s, the gap of 30 is under 60,
     * so the start becomes 1,000,000 − 259,200 = 740,800. An earliestStart of 800,000 then raises
     * it to 800,000.
     */
    @Override
    public void sync(long earliestStart, ResultCallback callback) {
        long endTimeS = System.currentTimeMillis() / 1000;
        long startTimeS = BongSdk.getSyncStartTime(endTimeS);

        // fall back to the last three days when the stored start is less than a minute old
        long startTime = endTimeS - startTimeS < 60 ? (endTimeS - TimeUnit.DAYS.toSeconds(3)) : startTimeS;

        // earliestStart is compared with second values, so it must be in seconds too; it can only
        // push the start later, never earlier.
        startTime = Math.max(startTime, earliestStart);

        Log.i(TAG, "syncDataFromBong: start = " + HexCodec.longToHex(startTime * 1000) + "， end = " + HexCodec.longToHex(endTimeS * 1000));

        // Wraps the caller's callback. Errors pass straight through. On success, today's totals
        // are queued for the band before the caller hears finished. The caller is told right after
        // the write is queued, not after it completes, and the write's own outcome is discarded.
        SyncTask syncTask = new SyncTask(bleManager, new ResultCallback() {
            @Override
            public void onError(Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void finished() {
                Sum sum = fetchSum(System.currentTimeMillis());

                // Calories are scaled by 1000 and truncated, e.g. 12.3456 becomes 12345; distance
                // is truncated to an int.
                int mCalories = (int) (sum.getCalories() * 1000);
                int mSteps = sum.getStep();
                int mDistance = (int) sum.getDistance();
                syncSummeryToDevice(mCalories, mSteps, mDistance, new NoopResultCallback(BongDeviceManager.this));
                callback.finished();
            }
        });
        syncTask.start(startTime * 1000, endTimeS * 1000);
    }

    /**
     * Same flow as sync, with no earliestStart floor. The log prints the stored start before the
     * three-day fallback is applied.
     */
    @Override
    public void syncAuto(ResultCallback callback) {
        long endTimeS = System.currentTimeMillis() / 1000;
        long startTimeS = BongSdk.getSyncStartTime(endTimeS);

        Log.i(TAG, "syncDataFromBong: start = " + HexCodec.longToHex(startTimeS * 1000) + "， end = " + HexCodec.longToHex(endTimeS * 1000));

        // Same rule as in sync: a stored start less than 60 s before now is replaced by now minus
        // three days.
        long startTime = endTimeS - startTimeS < 60 ? (endTimeS - TimeUnit.DAYS.toSeconds(3)) : startTimeS;

        SyncTask syncTask = new SyncTask(bleManager, new ResultCallback() {
            @Override
            public void onError(Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void finished() {
                Sum sum = fetchSum(System.currentTimeMillis());
                int mCalories = (int) (sum.getCalories() * 1000);
                int mSteps = sum.getStep();
                int mDistance = (int) sum.getDistance();
                syncSummeryToDevice(mCalories, mSteps, mDistance, new NoopResultCallback(BongDeviceManager.this));
                callback.finished();
            }
        });
        syncTask.start(startTime * 1000, endTimeS * 1000);
    }

    /**
     * Builds the command as one hex string: the fixed prefix, one reminder digit per alarm padded
     * to six digits, then per alarm a flag byte, an hour byte and a minute byte, then zero padding
     * for the remaining slots.
     */
    @Override
    public void setAlarms(List<AlarmSettings> clockSettings, ResultCallback resultCallback) {
        StringBuilder command = new StringBuilder();
        command.append("23");
        for (AlarmSettings alarmSettings : clockSettings) {
            if (alarmSettings.getRemindBefore() == 0) {//提醒时间0->0 1->1 2->1 3->2
                command.append(Integer.toHexString(0));
            } else {
                command.append(Integer.toHexString((alarmSettings.getRemindBefore() + 1) / 2));
            }
        }
        // Keeps the reminder section six digits wide; with two alarms, four "0" digits are added.
        // With six or more alarms the count is zero or negative and the loop adds nothing.
        int padding = 6 - clockSettings.size();
        for (int i = 0; i < padding; i++) {
            command.append("0");
        }

        for (AlarmSettings alarmSettings : clockSettings) {
            StringBuilder binary = new StringBuilder();
            // Bit order from high to low: lazy mode, then day6 down to day1, with day7 last. Lazy
            // mode on with only day1 and day7 gives the bit string "10000011".
            if (alarmSettings.isOn()) {
                binary.append(alarmSettings.getLazyMode() == 1 ? "1" : "0");
                binary.append(alarmSettings.isDay6On() ? "1" : "0");
                binary.append(alarmSettings.isDay5On() ? "1" : "0");
                binary.append(alarmSettings.isDay4On() ? "1" : "0");
                binary.append(alarmSettings.isDay3On() ? "1" : "0");
                binary.append(alarmSettings.isDay2On() ? "1" : "0");
                binary.append(alarmSettings.isDay1On() ? "1" : "0");
                binary.append(alarmSettings.isDay7On() ? "1" : "0");
            } else {
                // A switched-off alarm sends all-zero flags but still sends its hour and minute
                // bytes below.
                binary.append("00000000");
            }
            command.append(HexCodec.binaryToHex(binary.toString()));

            // time is split as minutes past the hour boundary: 450 gives hour 7 and minute 30,
            // written as "07" and "1e".
            final int hour = alarmSettings.getTime() / 60;
            final int minute = alarmSettings.getTime() % 60;
            String h = Integer.toHexString(hour);
            String m = Integer.toHexString(minute);

            // %2s right-aligns the hex text in two characters, and the replace turns the leading
            // space into a zero ("7" becomes "07"). Values above 255 yield three digits and shift
            // the rest of the command.
            command.append(String.format("%2s", h).replace(' ', '0'));
            command.append(String.format("%2s", m).replace(' ', '0'));
        }

        // The count of empty slots is taken against five. With five or more alarms len is zero or
        // negative, and no padding is appended.
        int len = 5 - clockSettings.size();
        if (len > 0) {
            StringBuilder noClock = new StringBuilder();
            // pad each unused alarm slot with three zero bytes
            for (int i = 0; i < len; i++) {
                noClock.append("00000000");
                noClock.append("00000000");
                noClock.append("00000000");
            }
            command.append(HexCodec.binaryToHex(noClock.toString()));
        }

        Log.i("BongCoder", "clock : " + command);

        byte[] content = HexCodec.fromHex(command.toString());

        // Completion waits for the band's reply in onReceive rather than the write
        // acknowledgement. The reply's content is not checked, so any reply counts as success.
        bleManager.addRequest(new XPerReadRequest(content, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                resultCallback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                resultCallback.finished();
            }
        }));
    }

    /**
     * Example: userId 5 and fitIndex 2 give "40000003" + "000005" + "02". A reply of exactly 7
     * bytes reports 0; any other length, or null, reports 1. finished follows in both cases.
     */
    @Override
    public void deleteFitUser(int userId, int fitIndex, OneResultCallback<Integer> callback) {
        //删除一个指定用户
        byte[] bytes = HexCodec.fromHex(String.format("40000003%06X%02X", userId, fitIndex));
        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                Log.i(TAG, "onReceive:" + HexCodec.toHex(value));

                callback.onResultValue(
                        (value != null && value.length == 7) ? 0 : 1
                );
                callback.finished();

            }
        }));
    }

    /**
     * Uses the raw OneResultCallback type. The same 7-byte reply rule maps the outcome to 0 or 1.
     */
    @Override
    public void deleteFitAllUser(int userId, OneResultCallback callback) {
        //删除全部用户
        byte[] bytes = HexCodec.fromHex(String.format("40000002%06X", userId));

        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {
                Log.i(TAG, "onCommandSuccess:");

            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "onError:" + e);
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {

                Log.i(TAG, "onReceive:" + HexCodec.toHex(value));
                callback.onResultValue((value != null && value.length == 7) ? 0 : 1);
                callback.finished();

            }
        }));
    }

    /**
     * Sends a fixed 03 byte, age as one byte, and weight × 100 as four hex digits: 65.5 gives
     * 6550, written "1996". Weights above 655.35 need more than four digits and lengthen the
     * frame.
     */
    @Override
    public void updateFitUser(int userId, int age, float weight, OneResultCallback<Integer> callback) {
        byte[] bytes = HexCodec.fromHex(String.format("40000005%06X%02X%02X%04X", userId, 3, age, ((int) (weight * 100))));
        bleManager.addRequest(new XPerReadRequest(bytes, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                Log.i(TAG, "onReceive:" + HexCodec.toHex(value));

                callback.onResultValue(
                        (value != null && value.length == 7) ? 0 : 1
                );
                callback.finished();

            }
        }));
    }

    /**
     * The account id is written as six hex digits after the prefix; as with the other 0x40–0x41
     * commands, only a 7-byte reply counts as 0.
     */
    @Override
    public void setCurrentAccount(int accountId, OneResultCallback<Integer> callback) {
        bleManager.addRequest(new XPerReadRequest(HexCodec.fromHex(String.format("41000005%06X", accountId)), new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {
                Log.i(TAG, "onCommandSuccess:");
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "onError:" + e);
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                Log.i(TAG, "onReceive:" + HexCodec.toHex(value));
                callback.onResultValue(
                        (value != null && value.length == 7) ? 0 : 1
                );
                callback.finished();

            }
        }));
    }

    /**
     * age, height, weight and sex take two hex digits each, and shenghuopinglv × 100 takes four:
     * 1.5 becomes 150, written "0096". The result uses the same 7-byte rule as the other user
     * commands.
     */
    @Override
    public void addFitUser(int userId, int age, int height, int weight, int sex, float shenghuopinglv, OneResultCallback<Integer> callback) {
        bleManager.addRequest(new XPerReadRequest(HexCodec.fromHex(String.format("40000004%06X%02X%02X%02X%02X%04X", userId, age, height, weight, sex, (int) (shenghuopinglv * 100))), new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                Log.i(TAG, "onReceive:" + HexCodec.toHex(value));

                callback.onResultValue(
                        (value != null && value.length == 7) ? 0 : 1
                );
                callback.finished();

            }
        }));
    }

    /**
     * The callback always gets a list, never null. It is filled only when the reply has at least 5
     * bytes and byte 3 equals 1; then every byte from index 4 on is added as an unsigned 0–255
     * value. A reply ending in 01 02 05 (from index 3) yields [2, 5].
     */
    @Override
    public void readFitAllUser(int userId, OneResultCallback<List<Integer>> callback) {
        Log.d(TAG, "readFitAllUser() called with userId = [" + userId);
        bleManager.addRequest(new XPerReadRequest(HexCodec.fromHex(String.format("40000001%06X", userId)), new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                Log.i(TAG, "onReceive:" + HexCodec.toHex(value));

                List<Integer> result = new ArrayList<Integer>();
                if (value != null && value.length >= 1 + 4) {
                    if (value[3] != 0x01) {
                    } else {
                        for (int index = 4; index < value.length; index++) {
                            result.add(value[index] & 0xff);
                        }
                    }
                }

                callback.onResultValue(result);
                callback.finished();

            }
        }));
    }

    /**
     * from and to are written as eight hex digits each and userId as six; values wider than that
     * lengthen the frame. XReadRequest collects a multi-frame reply into a list, and each frame
     * becomes one BongFit.
     */
    @Override
    public void readFitHistoryData(final int userId, long from, long to, final OneResultCallback<List<BongFit>> callback) {

        Log.d("BongCoder", "encodeReadFitHistoryData() called with accountId = [" + userId + "], startTime = [" + from + "], endTime = [" + to + "]");
        byte[] data = HexCodec.fromHex(String.format("42000001%08X%08X%06X", from, to, userId));
        bleManager.addRequest(new XReadRequest(data, new XReadResponse() {

            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(List<byte[]> value) {
                if (value != null && value.size() > 0) {
                    Log.i(TAG, "onReceive: ... rsp " + value.size());
                    // parse the frames off the main thread, deliver the result on it
                    Observable.just(value).subscribeOn(Schedulers.io()).map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            List<byte[]> values = (List<byte[]>) o;
                            List<BongFit> result = new ArrayList<>();
                            for (int i = 0; i < values.size(); i++) {
                                result.add(BongFitParser.parseFit(values.get(i), false));
                            }
                            return result;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onError(e);
                        }

                        @Override
                        public void onNext(Object o) {
                            List<BongFit> result = (List<BongFit>) o;
                            callback.onResultValue(result);
                            callback.finished();
                        }
                    });
                } else {
                    // An empty or null reply delivers null, and then finished() is called.
                    callback.onResultValue(null);
                    callback.finished();
                }
            }

            @Override
            public void onReceivePerFrame(byte[] value) {

            }
        }));

    }

    /**
     * XWriteRequest reports finished as soon as the write succeeds; no reply is read.
     */
    @Override
    public void vibrateBong(final ResultCallback callback) {
        byte[] commandData = HexCodec.fromHex("26FFFFFF2001");
        bleManager.addRequest(new XWriteRequest(commandData, new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    @Override
    public void syncBongTime(final ResultCallback callback) {
        // The frame content comes entirely from BongFrameBuilder; nothing here depends on the
        // current clock.
        byte[] commandData = BongFrameBuilder.buildTimeSync();
        bleManager.addRequest(new XWriteRequest(commandData, new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    /**
     * The parameters are passed to the encoder in a different order (step, distance, calories).
     * sync supplies calories already multiplied by 1000.
     */
    @Override
    public void syncSummeryToDevice(int calories, int step, int distance, final ResultCallback callback) {
        byte[] commandData = CommandApi.encodePostSummery(step, distance, calories);
        bleManager.addRequest(new XWriteRequest(commandData, new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    @Override
    public void syncBongFitTime(final ResultCallback callback) {
        // Writes the current Unix time in seconds as 16 hex digits, i.e. eight bytes.
        byte[] commandData = HexCodec.fromHex(String.format("11000001%016X", (System.currentTimeMillis() / 1000)));
        bleManager.addRequest(new XWriteRequest(commandData, new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    @Override
    public void setScreenStyle(boolean isApple, boolean isNumber, boolean bigMode, boolean ht_show, final ResultCallback callback) {
        // This frame and setRaiseToWake's are built by the same builder. Here the fifth flag is
        // fixed to true; setRaiseToWake fixes the first four to true. So each call also sends
        // values for the other call's flags.
        byte[] commandData = BongFrameBuilder.buildBoolFrame(isApple, isNumber, bigMode, ht_show, true);
        bleManager.addRequest(new XPerReadRequest(commandData, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                callback.finished();
            }
        }));
    }

    @Override
    public void setScreenContent(boolean time, boolean date, boolean step, boolean heart, boolean battery, ResultCallback callback) {
        // Five bytes, each 01 or 00, in the order time, date, step, heart, battery.
        String hex = String.format(Locale.ENGLISH, "290000001A%02X%02X%02X%02X%02X",
                time ? 1 : 0,
                date ? 1 : 0,
                step ? 1 : 0,
                heart ? 1 : 0,
                battery ? 1 : 0
        );
        bleManager.addRequest(new XPerReadRequest(HexCodec.fromHex(hex),
                new XPerReadResponse() {
                    @Override
                    public void onCommandSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onReceive(byte[] value) {
                        callback.finished();
                    }
                }));
    }

    /**
     * The last three bytes run heart, calories, step, which is the reverse of the parameter order.
     */
    @Override
    public void setBong4ScreenContent(boolean step, boolean calories, boolean heart, final ResultCallback callback) {
        // the first three slots are always switched on
        String hex = String.format(Locale.ENGLISH, "290000001A%02X%02X%02X%02X%02X%02X",
                1, 1,
                1,
                heart ? 1 : 0,
                calories ? 1 : 0,
                step ? 1 : 0
        );
        bleManager.addRequest(new XPerReadRequest(HexCodec.fromHex(hex),
                new XPerReadResponse() {
                    @Override
                    public void onCommandSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onReceive(byte[] value) {
                        callback.finished();
                    }
                }));
    }

    @Override
    public void setRaiseToWake(boolean enable, final ResultCallback callback) {
        byte[] commandData = BongFrameBuilder.buildBoolFrame(true, true, true, true, enable);
        bleManager.addRequest(new XPerReadRequest(commandData, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                callback.finished();
            }
        }));
    }

    @Override
    public void setSitReminder(boolean enable, final ResultCallback callback) {
        // The whole command string comes from buildFlag55; any reply counts as success.
        byte[] commandData = HexCodec.fromHex(BongFrameBuilder.buildFlag55(enable));
        bleManager.addRequest(new XPerReadRequest(commandData, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                callback.finished();
            }
        }));

    }

    @Override
    public void setSitReminder(boolean enable, Iterable<? extends Boolean> wd, int beginH, int beginM, int endH, int endM, ResultCallback callback) {
        // Builds a weekday bitmask: the first element sets bit 0 (1), the second bit 1 (2), and so
        // on, so [true, false, true] gives 5. From the ninth element on, week has shifted to 0, so
        // those entries add nothing.
        byte week = 1;
        byte use = 0;
        for (boolean b : wd) {//1-enable
            if (b) {
                use += week;
            }
            week = (byte) (week << 1);
        }
        // enable, the begin and end hours and minutes, and the mask take two hex digits each; hour
        // or minute values above 255 widen the frame.
        String sitHex = String.format(Locale.ENGLISH, "2900000012%02X%02X%02X%02X%02X%02X",
                enable ? 1 : 0,
                beginH,
                beginM,
                endH,
                endM,
                use);
        byte[] commandData = HexCodec.fromHex(sitHex);
        bleManager.addRequest(new XPerReadRequest(commandData, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                callback.finished();
            }
        }));

    }

    @Override
    public void setAutoMeasureHeart(boolean enable, final ResultCallback callback) {
        // The command string comes from buildFlag54; completion waits for any reply.
        byte[] commandData = HexCodec.fromHex(BongFrameBuilder.buildFlag54(enable));
        bleManager.addRequest(new XPerReadRequest(commandData, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                callback.finished();
            }
        }));
    }

    @Override
    public void setUserInfo(Gender gender, int age, float weight, int height, final ResultCallback callback) {
        // Gender is one byte; age, weight × 1000 and height are four bytes each. A weight of 60.5
        // becomes 60500, written "0000EC54".
        final String hex = String.format(Locale.ENGLISH, "2900000016%02X%08X%08X%08X",
                gender.getValue(), age, (int) (weight * 1000), height);
        byte[] commandData = HexCodec.fromHex(hex);
        bleManager.addRequest(new XPerReadRequest(commandData, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                callback.finished();
            }
        }));
    }

    @Override
    public void setMessageNotifyEnable(boolean sms, boolean qq, boolean call, boolean missCall, final ResultCallback callback) {
        // The bytes go sms, missCall, call, qq, which does not match the parameter order.
        String cmd = String.format(Locale.ENGLISH, "2900000014%02X%02X%02X%02X",
                sms ? 1 : 0,
                missCall ? 1 : 0,
                call ? 1 : 0,
                qq ? 1 : 0);
        byte[] commandData = HexCodec.fromHex(cmd);
        bleManager.addRequest(new XPerReadRequest(commandData, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                callback.finished();
            }
        }));

    }

    @Override
    public void setBongPlate(int Stepgoal, final ResultCallback callback) {
        // The goal is written with %02X, so only 0–255 fits in one byte. Larger goals add digits
        // and change the frame length.
        String cmd = String.format("2900000021%02X", Stepgoal);
        byte[] commandData = HexCodec.fromHex(cmd);
        bleManager.addRequest(new XPerReadRequest(commandData, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                Log.i(TAG, "onReceive: rsp " + HexCodec.toHex(value));
                callback.finished();
            }
        }));
    }

    @Override
    public void setBong3CalPlateGoal(int calPlateGoal, int StepPlateGoal, final ResultCallback callback) {
        // Calories are multiplied by 1000 before encoding: a goal of 300 becomes 300000, written
        // "000493E0". The step goal follows as another eight digits.
        String cmd = String.format("2900000022%08X%08X", calPlateGoal * 1000, StepPlateGoal);
        byte[] commandData = HexCodec.fromHex(cmd);
        bleManager.addRequest(new XPerReadRequest(commandData, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                Log.i(TAG, "onReceive: rsp " + HexCodec.toHex(value));
                callback.finished();
            }
        }));
    }

    /**
     * Runs the database work on the calling thread and finishes synchronously. Types other than
     * the five accepted ones report onError and return without touching the database.
     */
    @Override
    public void addSportType(final SportType sportType, long from, long to, final ResultCallback resultCallback) {
        if (sportType != SportType.Run
                && sportType != SportType.GpsRun
                && sportType != SportType.GpsCycle
                && sportType != SportType.Fitness
                && sportType != SportType.Bicycle) {
            resultCallback.onError(new Throwable("sportType not support,Must be one of run , fitness ,bicycle"));
            return;
        }
        DBWaitingBlock block = new DBWaitingBlock();
        block.setPresent_type(sportType.getTypeInt());
        block.setStart_time(from);
        block.setEnd_time(to);

        // delete the stored waiting blocks matched by the range conditions, then save the new one
        long startTime = block.getStart_time();
        long endTime = block.getEnd_time();
        QueryBuilder<DBWaitingBlock> queryBuilder = DaoManager.getWaitingBlockDao().queryBuilder();
        // Together the OR'd conditions delete stored blocks that have the same start, enclose the
        // new range, overlap its start, or overlap its end. For a new block 100–200, stored blocks
        // 50–150, 150–250 and 50–250 are deleted. A block lying fully inside, such as 120–180,
        // matches none of the conditions and is kept.
        WhereCondition firstCondition = queryBuilder.and(DBWaitingBlockDao.Properties.end_time.ge(Long.valueOf(endTime)),
                DBWaitingBlockDao.Properties.start_time.le(Long.valueOf(startTime)));
        WhereCondition secondCondition = queryBuilder.and(DBWaitingBlockDao.Properties.end_time.between(Long.valueOf(startTime), Long.valueOf(endTime)),
                DBWaitingBlockDao.Properties.start_time.le(Long.valueOf(startTime)),
                DBWaitingBlockDao.Properties.end_time.gt(Long.valueOf(startTime)));
        WhereCondition thirdCondition = queryBuilder.and(DBWaitingBlockDao.Properties.start_time.between(Long.valueOf(startTime), Long.valueOf(endTime)),
                DBWaitingBlockDao.Properties.end_time.ge(Long.valueOf(endTime)),
                DBWaitingBlockDao.Properties.start_time.lt(Long.valueOf(endTime)));
        queryBuilder.whereOr(DBWaitingBlockDao.Properties.start_time.eq(Long.valueOf(startTime)), firstCondition,
                new WhereCondition[]{secondCondition, thirdCondition});
        queryBuilder.buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        // insertOrReplace replaces a stored row that has the same key instead of failing on it.
        DaoManager.getWaitingBlockDao().insertOrReplaceInTx(new DBWaitingBlock[]{block});
        resultCallback.finished();
    }

    @Override
    public void sendSportModelStatus(SportType sportModel, int pulse, int onlineStatus, final ResultCallback callback) {
        // Both sendSportModelStatus overloads pass 2 as the first builder argument,
        // setStartSportModel passes 1 and setStopSportModel passes 0. This overload fills the last
        // slot with 0.
        byte[] commandData = BongFrameBuilder.buildIntFrame(2, sportModel.getTypeInt(), pulse, onlineStatus, 0);
        bleManager.addRequest(new XWriteRequest(commandData, new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    @Override
    public void sendSportModelStatus(SportType sportModel, int meters, int cal, int duration, ResultCallback callback) {
        // Same frame as the other overload, with distance, calories and duration in the three
        // value slots.
        byte[] commandData = BongFrameBuilder.buildIntFrame(2, sportModel.getTypeInt(), meters, cal, duration);
        bleManager.addRequest(new XWriteRequest(commandData, new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));

    }

    @Override
    public void setStartSportModel(SportType sportModel, int position, final ResultCallback callback) {
        // The position fills the third value slot; the last two are 0.
        byte[] commandData = BongFrameBuilder.buildIntFrame(1, sportModel.getTypeInt(), position, 0, 0);
        bleManager.addRequest(new XWriteRequest(commandData, new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    @Override
    public void setStartSportModel(final ResultCallback callback) {
        // Fixed command with no parameters; finished follows the write acknowledgement.
        byte[] commandData = HexCodec.fromHex("2600000051");
        bleManager.addRequest(new XWriteRequest(commandData, new XResponse() {
            @Override
            public void onCommandSuccess() {
                Log.d(TAG, "startSportModel ");
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "onError: ", e);
                callback.onError(e);
            }
        }));
    }

    @Override
    public void setStopSportModel(SportType sportModel, int reason, final ResultCallback callback) {
        // Drops any queued heart poll, so readHeartValue stops repeating. The handler object
        // itself is kept.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        byte[] commandData = BongFrameBuilder.buildIntFrame(
                0,
                sportModel.getTypeInt(), reason,
                0,
                0
        );
        bleManager.addRequest(new XWriteRequest(commandData, new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    @Override
    public void setStopSportModel(final ResultCallback callback) {
        // Cancels heart polling the same way as the other stop overload before sending the fixed
        // stop command.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        byte[] commandData = HexCodec.fromHex("2600000053");
        bleManager.addRequest(new XWriteRequest(commandData, new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    /**
     * Replaces any previous poller with a new Handler on the main looper. The first request goes
     * out after 100 ms, and each run queues the next one intervalSeconds later; an interval of 5
     * gives a request every 5000 ms. Polling continues until a stop method or another
     * readHeartValue call clears the handler.
     */
    @Override
    public void readHeartValue(int intervalSeconds, final HeartCallback callback) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        handler = new Handler(Looper.getMainLooper());
        final Runnable heartRunnable = new Runnable() {
            @Override
            public void run() {
                byte[] commandData = HexCodec.fromHex("2600000052");
                bleManager.addRequest(new XPerReadRequest(commandData, new HeartValueResponse(BongDeviceManager.this, callback)));
                // Reads the handler field at run time, so it reposts on whatever handler is
                // current. Every reply goes to a new HeartValueResponse for the same callback.
                handler.postDelayed(this, TimeUnit.SECONDS.toMillis(intervalSeconds));
            }
        };
        handler.postDelayed(heartRunnable, 100);
    }

    /**
     * Null until readHeartValue first runs; shared by the poll runnable and both stop methods.
     */
    private Handler handler;

    @Override
    public void sendAddIncomingCallNotify(String number, String people, ResultCallback callback) {
        // The notify methods only delegate; the handler is built on the first such call.
        getNotifyHandler().sendAddIncomingCallNotify(number, people, callback);
    }

    @Override
    public void sendDelIncomingCallNotify(String number, String people, ResultCallback callback) {
        getNotifyHandler().sendDelIncomingCallNotify(number, people, callback);
    }

    @Override
    public void sendAddMissCallNotify(String number, String people, ResultCallback callback) {
        getNotifyHandler().sendAddMissCallNotify(number, people, callback);
    }

    @Override
    public void sendAddSms(String number, String content, int msgId, ResultCallback callback) {
        getNotifyHandler().sendAddSms(number, content, msgId, callback);
    }

    @Override
    public void sendAddAppMsg(String appName, String brief, int appId, int msgId, ResultCallback callback) {
        getNotifyHandler().sendAddAppMsg(appName, brief, appId, msgId, callback);
    }

    @Override
    public void sendDelAppMsg(int appId, int msgId, ResultCallback callback) {
        getNotifyHandler().sendDelAppMsg(appId, msgId, callback);
    }

    @Override
    public void sendWeatherInfo(long time, int type, int temperature, int PM25, final ResultCallback callback) {
        // time is written as 16 hex digits and PM25 as four. temperature is cast to byte first, so
        // −5 is sent as "FB", and values outside −128..127 wrap.
        String weather = String.format(Locale.ENGLISH, "290000001B%016X%02X%02X%04X", time, type, (byte) temperature, PM25);
        byte[] commandData = HexCodec.fromHex(weather);
        bleManager.addRequest(new XWriteRequest(commandData, new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    @Override
    public void readBattery(final BatteryCallback batteryCallback) {
        byte[] commandData = HexCodec.fromHex("2600000010");
        bleManager.addRequest(new XPerReadRequest(commandData, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                batteryCallback.onError(e);
            }

            @Override
            public void onReceive(byte[] response) {
                // −1 means the reply was null or had 11 bytes or fewer. Otherwise byte 10 is read
                // unsigned, so 0xFF gives 255.
                int realBattery = -1;
                if (response != null && response.length > 10) {
                    realBattery = response[10] & 0xFF;
                }
                batteryCallback.onReadBatter(realBattery);
                batteryCallback.finished();
            }
        }));
    }

    @Override
    public void readVersion(final VersionCallback versionCallback) {
        byte[] commandData = HexCodec.fromHex("2500000004");
        bleManager.addRequest(new XPerReadRequest(commandData, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                versionCallback.onError(e);
            }

            @Override
            public void onReceive(byte[] response) {
                // "0.0" is returned when the hex text is empty or shorter than 28 characters (14
                // bytes); only longer replies are handed to parseVersion.
                String realVersion = "0.0";
                String result = HexCodec.toHex(response);
                if (!TextUtils.isEmpty(result) && result.length() >= 28) {
                    realVersion = TimeBcdCodec.parseVersion(result);
                }
                versionCallback.onReadVersion(realVersion);
                versionCallback.finished();
            }
        }));
    }

    @Override
    public void recovery(final ResultCallback callback) {
        // Completion waits for the band's reply, and its content is ignored.
        byte[] commandData = HexCodec.fromHex("2700000002");
        bleManager.addRequest(new XPerReadRequest(commandData, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] response) {
                callback.finished();
            }
        }));
    }

    @Override
    public void ignoreThisFitRecord(final ResultCallback resultCallback) {
        // Write-only command: success is the write acknowledgement, and no reply is read.
        byte[] bytes = HexCodec.fromHex("41000101");
        bleManager.addRequest(new XWriteRequest(bytes, new XResponse() {
            @Override
            public void onCommandSuccess() {
                resultCallback.finished();
            }

            @Override
            public void onError(Exception e) {
                resultCallback.onError(e);
            }
        }));
    }

    @Override
    public void recoveryFit(final ResultCallback callback) {
        // Like recovery, but the reply is only logged before finished is called.
        byte[] commandData = HexCodec.fromHex("44000101");
        bleManager.addRequest(new XPerReadRequest(commandData, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] value) {
                Log.i(TAG, "onReceive:" + HexCodec.toHex(value));
                callback.finished();

            }
        }));
    }

    @Override
    public void restartBong(final ResultCallback callback) {
        // A single-byte write; finished follows the acknowledgement.
        byte[] commandData = HexCodec.fromHex("01");
        bleManager.addRequest(new XWriteRequest(commandData, new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }


    /**
     * 读恢复出厂状态
     */
    @Override
    public void getFactoryFlag(final OneResultCallback<Integer> callback) {
        // Only a 5-byte reply produces a value, taken from byte 4. With any other length
        // onResultValue is skipped, yet finished is still called.
        byte[] commandData = HexCodec.fromHex("43000001");
        bleManager.addRequest(new XPerReadRequest(commandData, new XPerReadResponse() {
            @Override
            public void onCommandSuccess() {
                Log.i(TAG, " getMarkingStatus onCommandSuccess: ....");
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "去读恢复出厂状态c getMarkingStatus onError: ...");
                callback.onError(e);
            }

            @Override
            public void onReceive(byte[] response) {
                Log.i(TAG, "去读恢复出厂状态 getMarkingStatus onReceive: res [p " + HexCodec.toHex(response));
                if (response != null && response.length == 5) {
                    callback.onResultValue((response[4] == 00) ? 0 : 1);//0-出厂状态 1-修改了属于状态
                }
                callback.finished();
            }
        }));
    }

    @Override
    public void setNotDisturb(boolean disturb, int beginHour, int beginMinute, int endHour, int endMinute, final ResultCallback callback) {
        // Always fails immediately through onError and queues nothing on the band.
        callback.onError(new Throwable("setNotDisturb not support"));
    }

    @Override
    public void showBindStart(final ResultCallback callback) {
        // The band lights up, so that the user can tell which band is being bound.
        bleManager.addRequest(new XWriteRequest(CommandApi.encodeLightBong(), new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    @Override
    public void showBindSuccess(final ResultCallback callback) {
        // Like showBindStart, with the frame from CommandApi.encodeBindSuccess and completion on
        // the write acknowledgement.
        bleManager.addRequest(new XWriteRequest(CommandApi.encodeBindSuccess(), new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    @Override
    public void setTemporaryFitUser(int userId, int sex, int age, int height, int weight, final OneResultCallback<Integer> callback) {
        // Always reports onError without queuing a request; no result value is ever delivered.
        callback.onError(new Throwable("setTemporaryFitUser not support"));
    }
}
