package com.yc.peddemo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.yc.data.model.HourlyStepRecord;
import com.yc.peddemo.util.CalorieCalculator;
import com.yc.peddemo.util.DateUtils;
import com.yc.peddemo.util.PreferenceKeys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Keeps all parsing state in instance fields, so one object should see a whole sync from start to
 * end.
 */
public class StepDataProcessor {

    /**
     * Set only by getInstance; objects made directly with the constructor are separate and do not
     * share its state.
     */
    public static StepDataProcessor instance;

    /**
     * Log tag used by handleRatePacket.
     */
    private final String mTag = "DataProcessing";
    private final String mSelfAdaptionTag = "self_adaption";
    private final String mSleepDataTag = "sleep_data";
    /**
     * These factors multiply weight × step length × steps in handleB2fdPacket; the units
     * preference picks metric or imperial, and the stored "running" value picks run or walk.
     */
    private final double mRunParamMetric = 1.036;//跑步卡路里系数（公制）
    private final double mRunParamImperial = 0.75031498;//跑步卡路里系数（英制）
    private final double mWalkParamMetric = 0.708;//走路卡路里系数（公制）
    private final double mWalkParamImperial = 0.517;//走路卡路里系数（英制）

    /**
     * Replaced by saveImageVersionName with the decoded text.
     */
    private String imageVersionName = "0";

    private SharedPreferences prefs;//保存一些状态和字段
    private SharedPreferences defaultPrefs;//默认的Preferences
    /**
     * One editor is shared by every method, and each group of writes ends with commit().
     */
    private SharedPreferences.Editor prefsEditor;

    private Context context;

    /**
     * Today's step total as last sent to stepListener: handleStepSummary sets it to tempSteps plus
     * the live hour, and handleB2fdPacket sets it to the day's accumulated offline total.
     */
    private int mStepCount = 0;
    /**
     * Only indices 0–2 are ever written, chosen from the activity count with thresholds of 3 and
     * 30.
     */
    private int[] mSleepLevel = {0, 1, 2, 3, 4};//睡眠等级

    /**
     * Single DAO used for the step, sleep, rate and total tables.
     */
    private SportDao mDbSleep;//数据库操作类
    /**
     * Refilled from the DAO on each call to sumStepsExcludingHour.
     */
    private List list;//用于存储从数据库取出的每小时步数

    private BleCommandSender mBleCommandSender;//向蓝牙发送命令
    private CalorieCalculator mCalorieCalculator;

    private String mCalendar3_mB3 = "";//存储B3FD中的日历数据
    private String mB3fd_calendar_sp = "";//已保存的B3FD日历
    private String calendarB2 = "";//存储B2FD中的日历数据
    private String calendarB2sp = "";//已保存的B2FD日历
    private String mLastRateDate = "";//上一条心率数据的日历
    /**
     * Shared by the B2FD and B3FD handlers: a data packet adds to its checksum only when its raw
     * text differs from the previous packet's, so a repeated packet is not counted twice.
     */
    private String mLastOriginInfos = "";//上一包的原始数据，用于校验

    /**
     * Holds only finished hours; the hour still in progress is added separately when mStepCount is
     * computed.
     */
    private int tempSteps = 0;//当天之前各小时的步数和
    private boolean stepsAccountedFlag = false;
    private int lastHourStep = 0;//上一个小时的步数
    /**
     * Read back from preferences on every live packet, so an hour change is detected against the
     * last saved hour and not just this field.
     */
    private int lastHour = 0;//这次同步所记录的上一次的小时(hour)，来和读取到的设备当前小时的hour比较
    private String lastHourCalendar = "";//上一包步数数据的日历，也可以用来判断是否是新的一天

    private String lastB2Cal = "";//上一包B2中的calendar
    /**
     * Starts at 25, outside the hours 0–23.
     */
    private int lastHourB2 = 25;//上一包B2中的小时
    private int mNewB2StepCount = 0;//B2中累计的步数
    private int mB2Result = 0;//步数校验和
    private int mSleepResult3 = 0;//睡眠校验和
    /**
     * Never reset in this class; only the third end packet takes the path that skips the checksum.
     */
    private int mCrcCount = 0;//B3FD结束包的次数

    private String lastSleepCal = "";//上一包睡眠数据的日历
    /**
     * Two sleep packets are treated as consecutive when this value is exactly 15 minutes below the
     * new one, or when they wrap across midnight.
     */
    private int mLastMinute = 0;//上一包睡眠数据的时间(minuteOfDay)

    /**
     * Serves as an "asleep" flag: updateSleepState returns it. The night filters set it once
     * activity above 3 is seen, and clear it when a long still run or a quiet gap ends sleep.
     */
    private boolean mRateflag = false;
    /**
     * Set when a group of sleep minutes is dropped. handleStepSegment clears it after enough quiet
     * packets, and when it is still set at a gap, the pending high-activity minutes are deleted.
     */
    private boolean mDeleteFlag = false;
    /**
     * True after a long run of zero-count packets has been removed, so each further zero that
     * follows at once is deleted straight away.
     */
    private boolean mStillGroupFlag = false;
    /**
     * True after three consecutive high-count night packets were reduced to one, so each later
     * such packet deletes the one before it.
     */
    private boolean mStepGroupFlag = false;

    /**
     * Minutes of the current run of consecutive zero-count packets; the 12 slots are flushed at
     * more than 7 entries by day and more than 11 by night.
     */
    private int[] mSleepMinute = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int mSleepMinuteCount = 0;

    /**
     * Night packets with a count of 30 or less that are waiting to be judged as a quiet segment,
     * with their dates in mCalendar2 at the same index.
     */
    private int[] mSleepMinute2 = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1};
    private String[] mCalendar2 = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", ""};
    private int mSleepCount2 = 0;

    /**
     * Holds the minute of day, not a state, of each night packet with a count above 30 in the
     * current segment, paired with its date in mSleepDate3; mSleepCount3 is advanced at the end of
     * handleStepSegment.
     */
    private int[] mSleepState3 = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1};
    private String[] mSleepDate3 = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", ""};
    private int mSleepCount3 = 0;

    /**
     * Up to three consecutive night packets with counts 31–99, tracked by handleRateSegments with
     * zhCount as the fill level.
     */
    private int[] mSleepMinute1 = {-1, -1, -1};
    private String[] mSleepCalendar1 = {"", "", ""};
    private int zhCount = 0;

    /**
     * Written only by storeCommandType.
     */
    private int mLastCommand = -1;

    private OnRateListener rateListener;
    private StepListener stepListener;
    private SleepListener sleepListener;

    /**
     * Reads byte 2 as an unsigned value (0–255) and saves it under "uv_value_sp" only when the
     * buffer is exactly 3 bytes long; any other length returns 0 and saves nothing.
     */
    public int getUvValue(byte[] mBuffer) {
        int uv = 0;
        if (mBuffer.length == 3) {
            uv = mBuffer[2] & 0xff;
            prefsEditor.putInt("uv_value_sp", uv);
            prefsEditor.commit();
        }
        return uv;
    }

    public void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    public void setSleepListener(SleepListener sleepListener) {
        this.sleepListener = sleepListener;
    }

    public void setRateListener(OnRateListener onRateListener) {
        this.rateListener = onRateListener;
    }

    /**
     * Opens both the default preferences (used for "units") and the private PREFS_NAME file (used
     * for all other keys), and makes a new DAO and calorie calculator; the command sender comes
     * from its own getInstance.
     */
    public StepDataProcessor(Context context) {
        this.context = context;
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs = context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        mDbSleep = new SportDao(context);
        mBleCommandSender = BleCommandSender.getInstance(context);
        mCalorieCalculator = new CalorieCalculator(context);
    }

    /**
     * Creates the shared object on the first call; the context given on later calls is ignored.
     */
    public static StepDataProcessor getInstance(Context context) {
        if (null == instance) {
            instance = new StepDataProcessor(context);
        }
        return instance;
    }


    /**
     * Handles a live step packet that carries the date in bytes 1–4, the hour in byte 5 and that
     * hour's running step count in bytes 6–7. Example: hour 9 was saved with 500 steps, and a
     * packet for hour 10 with 120 steps arrives; the method inserts 500 at minute (9+1)*60 = 600,
     * adds 500 to tempSteps and reports tempSteps + 120.
     */
    public void handleStepSummary(byte[] mBuffer) {
        String calendar = dateFromPacket(mBuffer);
        // A year of 0 with month 0 decodes to a string that starts with "000"; such packets are
        // dropped before any state changes.
        if (calendar.length() > 2 && calendar.substring(0, 3).equals("000")) {
            return;
        }
        Log.d("BleData", "mStepCount =" + mStepCount);
        int currentHour = hourFromPacket(mBuffer);
        int currentHourStep = stepsFromPacket(mBuffer);

        // The hour in progress is saved before any hour change is handled, so the latest partial
        // count is stored even if the later steps are skipped.
        prefsEditor.putString("ble_step_calendar", calendar);
        prefsEditor.putInt("unfinish_hour_step", currentHourStep);
        prefsEditor.putInt("unfinish_hour_value", currentHour);
        prefsEditor.commit();


        lastHour = prefs.getInt("last_hour_value", 0);
        if (currentHour != lastHour) {//是否是同一个小时
            lastHourStep = prefs.getInt("last_hour_step", 0);
            Log.d("currentHour", "insertOneHourStep currentHour =" + currentHour + ",lastHour= " + lastHour + ",lastHourStep =" + lastHourStep);
            // A finished hour with zero steps is not written to the table.
            boolean isPreHourFinish = lastHourStep != 0;
            if (isPreHourFinish) {
                // At hour 0 the finished hour is usually 23 of the previous day, so it goes under
                // the previous packet's date at minute (23+1)*60 = 1440.
                if (currentHour == 0) {//跨天，上一个小时属于上一包的日历
                    mDbSleep.insertOneHourStep((lastHour + 1) * 60, lastHourStep, lastHourCalendar);
                } else {
                    mDbSleep.insertOneHourStep((lastHour + 1) * 60, lastHourStep, calendar);
                }
            }
        }

        // Skipped on the first packet after the object is created, because lastHourCalendar starts
        // empty; tempSteps then keeps its current value, which is 0 on a new object.
        if (!lastHourCalendar.equals("")) {
            if (calendar.equals(lastHourCalendar)) {
                if (currentHour != lastHour) {
                    if (!stepsAccountedFlag) {
                        // Adds the hour that was just inserted above; lastHourStep was reloaded
                        // from preferences under the same hour-change condition.
                        tempSteps += lastHourStep;
                    }
                    prefsEditor.putInt("current_day_saved_step_count", tempSteps);
                    prefsEditor.commit();
                }
            } else {//跨天
                // On a new date, the total is rebuilt from the hourly rows already stored for that
                // date, leaving out the row for the live hour so it is not counted twice.
                if (mDbSleep.stepTableExists(calendar)) {
                    tempSteps = sumStepsExcludingHour(calendar, currentHour);
                } else {
                    tempSteps = 0;
                }

                prefsEditor.putInt("current_day_saved_step_count", tempSteps);
                prefsEditor.commit();
            }
        }

        // The current packet becomes the reference for the next one, and it is also saved so that
        // a later run can detect the hour change.
        lastHour = currentHour;
        lastHourStep = currentHourStep;//发过来的这个小时的数据作为上一个小时记住
        lastHourCalendar = calendar;
        prefsEditor.putInt("last_hour_step", lastHourStep);
        prefsEditor.putInt("last_hour_value", lastHour);
        prefsEditor.commit();

        Log.d("tempSteps", "tempSteps =" + tempSteps + ",currentHourStep =" + currentHourStep);
        // Example: tempSteps 2600 plus a live hour of 400 gives 3000, which is turned into
        // distance and calories by CalorieCalculator.
        mStepCount = tempSteps + currentHourStep;
        stepsAccountedFlag = false;
        float mDistance = mCalorieCalculator.getDistance(mStepCount);
        int mDCalories = mCalorieCalculator.getCalories(mStepCount);
        stepListener.onStepChange(mStepCount, mDistance, mDCalories);
        Log.d("onStepHandler", "mStepCount =" + mStepCount);

    }

    /**
     * Walks the stored rows from last to first and sums every row except the one whose minute is
     * (hour + 1) * 60; for hour 10 that row is minute 660. It returns 0 when the DAO gives null or
     * no rows, and currentHourSteps is only logged.
     */
    private int sumStepsExcludingHour(String day, int hour) {
        int temp = 0;
        int currentHourSteps = 0;

        // This empty list is replaced at once by the DAO result on the next line.
        list = new ArrayList();
        list = mDbSleep.getStepRecords(day);
        if (list != null && list.size() > 0) {
            int number = list.size();
            for (int i = 1; i <= number; i++) {//从后往前遍历所有保存的步数
                int index = number - i;
                if (((HourlyStepRecord) list.get(index)).getMinute() == (hour + 1) * 60) {
                    currentHourSteps = ((HourlyStepRecord) list.get(index)).getStepCount();
                } else {
                    temp += ((HourlyStepRecord) list.get(index)).getStepCount();
                }
            }
        }
        Log.d("mStepCount", "temp =" + temp + ",currentHourSteps =" + currentHourSteps);
        return temp;
    }

    /**
     * Uses the phone's clock, not the device's, so it is compared with packet hours only in
     * handleB2fdPacket.
     */
    private int currentHourOfDay() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Example: 14:05 gives 14 * 60 + 5 = 845.
     */
    private int currentMinuteOfDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * 录入一条睡眠数据，按活动量分级
     *
     * @param day
     * @param minute
     * @param sleepCount
     */
    private void saveSleepData(String day, int minute, int sleepCount) {
        // Counts of 3 or less are stored as level 0, 4–30 as level 1 and 31–99 as level 2; a count
        // of 100 or more stores nothing.
        if (sleepCount <= 3) {
            mDbSleep.saveSleepMinute(minute, mSleepLevel[0], day);
        } else if (sleepCount >= 4 && sleepCount <= 30) {
            mDbSleep.saveSleepMinute(minute, mSleepLevel[1], day);
        } else if (sleepCount > 30 && sleepCount < 100) {
            mDbSleep.saveSleepMinute(minute, mSleepLevel[2], day);
        }
    }

    /**
     * 处理B3FD的对外接口，并且在次给其加上校验处理
     *
     * @param buffer
     * @param mType
     * @param mOriginInfos
     */
    public void handleB3fdPacket(byte[] buffer, String mType, StringBuilder mOriginInfos) {
        // A packet of type "B3FD" marks the end of a sleep sync; any other type is one data packet
        // of 15-minute sleep activity.
        if (mType.equals("B3FD")) {
            ++mCrcCount;
            Log.d("CRC", "syncCount =" + mCrcCount);
            // On exactly the third end packet the date marker is saved and the chart is refreshed
            // without comparing the checksum; every other end packet goes through CRCB3.
            if (mCrcCount == 3) {
                prefsEditor.putString("b3fd_calendar_sp", mCalendar3_mB3);
                prefsEditor.commit();

                sleepListener.onSleepChange();//更新画图
            } else {
                CRCB3(mOriginInfos, buffer);
            }
        } else {
            // Data packet layout: date in bytes 1–4, hour in byte 5, minute in byte 6, and the
            // activity count as a big-endian value in bytes 7–8.
            String calendar3 = dateFromPacket(buffer);
            int minute = minuteOfDayFromPacket(buffer);
            int sleepCount = (buffer[8] & 0xff) | ((buffer[7] << 8) & 0xff00);
            // The checksum is updated before the zero-date check, so packets that are dropped
            // below still count toward it.
            if (!mOriginInfos.toString().equals(mLastOriginInfos)) {
                mSleepResult3 ^= buffer[7];
                mSleepResult3 ^= buffer[8];

            }
            mLastOriginInfos = mOriginInfos.toString();

            if (calendar3.length() > 2 && calendar3.substring(0, 3).equals("000")) {
                return;
            }
            mCalendar3_mB3 = calendar3;
            // Defaults to "20100101", so on a first sync no packet date is earlier than the
            // marker.
            mB3fd_calendar_sp = prefs.getString("b3fd_calendar_sp", "20100101");
            int result = -1;
            try {
                // If today's date is earlier than the saved marker, the marker is reset to the
                // default so that data is not rejected. If a comparison throws, result keeps its
                // initial -1.
                result = DateUtils.compareDate(dateStringOffset(0), mB3fd_calendar_sp);
                if (result < 0) {//说明今天时间不对
                    mB3fd_calendar_sp = "20100101";
                }
                result = DateUtils.compareDate(calendar3, mB3fd_calendar_sp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Three cases: a negative result, except -1 at minute 1080 or later, is skipped; a
            // result of -1 at minute 1080 (18:00) or later is kept, and that date's sleep from
            // 1080 onward is removed; any result of 0 or more clears the whole date.
            if (result < 0 && (result != -1 || minute < 1080)) {
                lastSleepCal = calendar3;
                mLastMinute = minute;
                mDeleteFlag = true;
                return;//早于已保存日历的数据不用处理
            } else if ((result == -1 && minute >= 1080)) {
                // Deleting or clearing happens only on the first packet of each date, so later
                // packets of the same date add to the table.
                if (!calendar3.equals(lastSleepCal)) {
                    mDbSleep.deleteSleepFrom(calendar3, 1080);
                }
            } else {
                if (!calendar3.equals(lastSleepCal)) {
                    mDbSleep.clearSleepTable(calendar3);
                }
            }
            int oldNewDayBeforResult;
            try {
                // Only a value of 1 is tested later, where it allows the 1425-minute midnight
                // wrap; a failed comparison is treated as -1, so no wrap is allowed.
                oldNewDayBeforResult = DateUtils.compareDate(calendar3, lastSleepCal);// >0大于　0等　<0　小于
            } catch (Exception e) {
                e.printStackTrace();
                oldNewDayBeforResult = -1;
            }
            // A false result means a quiet night packet before sleep has started; the pending
            // high-activity minutes are deleted and both segment buffers are reset.
            if (!updateSleepState(calendar3, minute, sleepCount)) {
                mDeleteFlag = true;

                for (int f = 0; f < mSleepCount3; ++f) {
                    mDbSleep.deleteSleepAt(mSleepDate3[f], mSleepState3[f]);
                }
                mSleepState3 = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                        -1, -1, -1, -1};
                mSleepDate3 = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", ""};
                mSleepCount3 = 0;
                mSleepCount2 = 0;
                mSleepMinute2 = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                        -1, -1, -1, -1};
                mCalendar2 = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", ""};
            } else {

                // The minute is saved before the filters run, so each filter can delete it again,
                // along with earlier buffered minutes.
                saveSleepData(calendar3, minute, sleepCount);//录入一条睡眠数据
                handleStepGroup(calendar3, minute, sleepCount, oldNewDayBeforResult);
                handleStepSegment(calendar3, minute, sleepCount, oldNewDayBeforResult);
                handleRateSegments(calendar3, minute, sleepCount, oldNewDayBeforResult);

                // Minutes up to 1080 are filed in the total of the day before the packet date, and
                // later minutes in the total of the day after. For example, 02:00 (120) goes to
                // the previous day and 22:00 (1320) to the next day.
                if (minute <= 1080) {
                    mDbSleep.saveSleepTotal(previousDay(calendar3), calendar3, minute);
                } else {
                    mDbSleep.saveSleepTotal(nextDay(calendar3), calendar3, minute);
                }
            }
            // Updated only after all filters have run, because they test continuity against the
            // previous packet's date and minute.
            lastSleepCal = calendar3;
            mLastMinute = minute;
        }
    }

    /**
     * A packet counts as live heart rate when byte 2 is 0. The rate is in byte 3, and a rate of 0
     * is ignored. Only when byte 1 is 0 is it stored at the phone's current date and minute and
     * reported with flag 1; otherwise it is reported with flag 0 and not stored.
     */
    public void handleRatePacket(byte[] buffer) {
        boolean isRate = isRatePacket(buffer);
        Log.i(mTag, "isRate=" + isRate);
        if (!isRate) {
            return;
        }
        int heartRate = rateFromPacket(buffer);
        boolean isStable = isDeviceAtRest(buffer);
        if (heartRate == 0) {
            return;
        }
        if (isStable) {
            mDbSleep.saveRate(dateStringOffset(0), currentMinuteOfDay(), heartRate);
            rateListener.onRateChange(heartRate, 1);
        } else {
            rateListener.onRateChange(heartRate, 0);
        }
    }

    /**
     * History heart-rate packet: date in bytes 1–4, minute from bytes 5–6, rate in byte 7. The
     * first packet of each new date clears that date's rate table, compared against the date saved
     * in preferences, so that the date's readings are rebuilt from this sync.
     */
    public void handleRateCalendarPacket(byte[] buffer) {

        String rateCal = dateFromPacket(buffer);
        int rateMin = minuteOfDayFromPacket(buffer);
        int rateVal = buffer[7] & 0xff;
        mLastRateDate = prefs.getString("last_rate_calendar_sp", "20100101");
        if (!rateCal.equals(mLastRateDate)) {
            mDbSleep.clearRateTable(rateCal);
        }
        mDbSleep.saveRate(rateCal, rateMin, rateVal);
        mLastRateDate = rateCal;
        prefsEditor.putString("last_rate_calendar_sp", mLastRateDate);
        prefsEditor.commit();

    }

    /**
     * 判断是否进入睡眠处理
     *
     * @param mDate
     * @param mMinute
     * @param sleepCount
     * @return
     */
    private boolean updateSleepState(String mDate, int mMinute, int sleepCount) {
        // Decides whether sleep has begun. While not yet asleep, a night packet (at or before 360,
        // or at or after 1080) with a count of 3 or less returns false and moves the continuity
        // reference; a higher count sets the flag. Daytime packets, and any packet once the flag
        // is true, return the current flag. Example: 23:00 (1380) with count 2 and the flag false
        // returns false.
        if (!mRateflag && (mMinute <= 360 || mMinute >= 1080)) {
            if (sleepCount <= 3) {
                lastSleepCal = mDate;
                mLastMinute = mMinute;
                mRateflag = false;
                return mRateflag;//夜间时段且之前没有记录到步数
            }
            mRateflag = true;
        }
        return mRateflag;
    }


    private void handleRateSegments(String mDate, int mMinute, int sleepCount, int oldNewDayBeforResult) {
        // Daytime packets only reset the group flag; the three-slot buffer is left as it is.
        if (mMinute > 360 && mMinute < 1080) {
            mStepGroupFlag = false;
            return;
        }
        // A packet counts as consecutive when it comes 15 minutes after the previous one, or when
        // it wraps midnight onto the next date: 23:45 (1425) followed by 00:00 (0) gives |0 -
        // 1425| = 1425.
        if ((mMinute - mLastMinute == 15 || (Math.abs(mMinute - mLastMinute) == 1425 && oldNewDayBeforResult == 1))) {//与上一包连续
            if (sleepCount > 30 && sleepCount < 100) {
                mSleepMinute1[zhCount] = mMinute;
                mSleepCalendar1[zhCount] = mDate;
                ++zhCount;
                // After a group has been reduced, each new high packet deletes the one buffered
                // before it and keeps only itself.
                if (mStepGroupFlag) {
                    for (int f = 0; f < zhCount - 1; ++f) {
                        mDbSleep.deleteSleepAt(mSleepCalendar1[f], mSleepMinute1[f]);
                    }
                    mDeleteFlag = true;
                    mSleepMinute1 = new int[]{-1, -1, -1,};
                    mSleepCalendar1 = new String[]{"", "", "",};
                    mSleepMinute1[0] = mMinute;
                    mSleepCalendar1[0] = mDate;
                    zhCount = 1;
                    mStepGroupFlag = true;
                }
            } else {
                mSleepMinute1 = new int[]{-1, -1, -1,};
                mSleepCalendar1 = new String[]{"", "", "",};
                zhCount = 0;
                mStepGroupFlag = false;
            }
            // Three high packets in a row: the first two are deleted, the third stays as slot 0,
            // and the group flag is set.
            if (zhCount > 2) {
                for (int f = 0; f < zhCount - 1; ++f) {
                    mDbSleep.deleteSleepAt(mSleepCalendar1[f], mSleepMinute1[f]);
                }
                mDeleteFlag = true;
                mSleepMinute1 = new int[]{-1, -1, -1,};
                mSleepCalendar1 = new String[]{"", "", "",};
                mSleepMinute1[0] = mMinute;
                mSleepCalendar1[0] = mDate;
                zhCount = 1;
                mStepGroupFlag = true;
            }
        } else {
            mSleepMinute1 = new int[]{-1, -1, -1,};
            mSleepCalendar1 = new String[]{"", "", "",};
            mStepGroupFlag = false;
            if (sleepCount > 30 && sleepCount < 100) {
                mSleepMinute1[0] = mMinute;
                mSleepCalendar1[0] = mDate;
                zhCount = 1;
            }
        }


    }


    /**
     * 处理连续无活动的数据组
     *
     * @param mDate
     * @param mMinute
     * @param mSleepCount
     * @param oldNewDayBeforResult
     */
    private void handleStepGroup(String mDate, int mMinute, int mSleepCount, int oldNewDayBeforResult) {
        // Tracks runs of consecutive zero-count packets. By day, 8 in a row (more than 7) are
        // deleted, together with the pending night segments; mRateflag is cleared and
        // mStillGroupFlag is set. By night the limit is 12 (more than 11). While mStillGroupFlag
        // is set, each following zero is deleted at once.
        if (mMinute > 360 && mMinute < 1080) {//白天时段
            // Daytime runs cannot cross midnight, so only the 15-minute step is tested here.
            if ((mMinute - mLastMinute == 15)) {//与上一包连续
                if (mSleepCount == 0) {
                    mSleepMinute[mSleepMinuteCount] = mMinute;
                    ++mSleepMinuteCount;
                    if (mStillGroupFlag) {
                        // With the flag set, the buffer holds only the packet just added, so this
                        // deletes that single minute.
                        for (int f = 0; f < mSleepMinuteCount; ++f) {
                            mDbSleep.deleteSleepAt(mDate, mSleepMinute[f]);
                        }
                        mRateflag = false;
                        mSleepMinute = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,};
                        mSleepMinuteCount = 0;
                        mStillGroupFlag = true;
                        mSleepCount2 = 0;
                        mSleepMinute2 = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                                -1, -1, -1, -1, -1};
                        mCalendar2 = new String[]{"", "", "", "", "", "", "", "", "", "", "", "",
                                "", "", "", "", "", "", "", "", "", "", "", ""};
                    }
                } else {
                    // A non-zero count breaks the still run and drops its buffer without deleting
                    // anything.
                    mSleepMinute = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,};
                    mSleepMinuteCount = 0;
                    mStillGroupFlag = false;
                }
                // At the eighth consecutive zero the whole run is removed, and so are the buffered
                // quiet and high-activity night minutes.
                if (mSleepMinuteCount > 7) {
                    for (int f = 0; f < mSleepMinuteCount; ++f) {
                        mDbSleep.deleteSleepAt(mDate, mSleepMinute[f]);
                    }
                    mRateflag = false;
                    mSleepMinute = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,};
                    mSleepMinuteCount = 0;
                    mStillGroupFlag = true;
                    for (int f = 0; f < mSleepCount2; ++f) {
                        mDbSleep.deleteSleepAt(mCalendar2[f], mSleepMinute2[f]);
                    }
                    for (int f = 0; f < mSleepCount3; ++f) {
                        mDbSleep.deleteSleepAt(mSleepDate3[f], mSleepState3[f]);
                    }
                    mSleepCount2 = 0;
                    mSleepMinute2 = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                            -1, -1, -1, -1};
                    mCalendar2 = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                            "", "", ""};
                }
            } else {
                mSleepMinute = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,};
                mSleepMinuteCount = 0;
                mStillGroupFlag = false;
            }
        } else {//夜间时段
            // Same continuity test as in handleRateSegments, including the 1425-minute midnight
            // wrap.
            if (mMinute - mLastMinute == 15 || (Math.abs(mMinute - mLastMinute) == 1425 && oldNewDayBeforResult == 1)) {//与上一包连续
                if (mSleepCount == 0) {
                    mSleepMinute[mSleepMinuteCount] = mMinute;
                    ++mSleepMinuteCount;
                    if (mStillGroupFlag) {
                        for (int f = 0; f < mSleepMinuteCount; ++f) {
                            mDbSleep.deleteSleepAt(mDate, mSleepMinute[f]);
                        }
                        mRateflag = false;
                        mSleepMinute = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,};
                        mSleepMinuteCount = 0;
                        mStillGroupFlag = true;
                        mSleepCount2 = 0;
                        mSleepMinute2 = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                                -1, -1, -1, -1, -1};
                        mCalendar2 = new String[]{"", "", "", "", "", "", "", "", "", "", "", "",
                                "", "", "", "", "", "", "", "", "", "", "", ""};
                    }
                } else {
                    mSleepMinute = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,};
                    mSleepMinuteCount = 0;
                    mStillGroupFlag = false;
                }
                // The night limit is 12 consecutive zeros, larger than the daytime limit.
                if (mSleepMinuteCount > 11) {
                    for (int f = 0; f < mSleepMinuteCount; ++f) {
                        mDbSleep.deleteSleepAt(mDate, mSleepMinute[f]);
                    }
                    mRateflag = false;
                    mSleepMinute = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,};
                    mSleepMinuteCount = 0;
                    mStillGroupFlag = true;
                    for (int f = 0; f < mSleepCount2; ++f) {
                        mDbSleep.deleteSleepAt(mCalendar2[f], mSleepMinute2[f]);
                    }
                    for (int f = 0; f < mSleepCount3; ++f) {
                        mDbSleep.deleteSleepAt(mSleepDate3[f], mSleepState3[f]);
                    }
                    mSleepCount2 = 0;
                    mSleepMinute2 = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                            -1, -1, -1, -1};
                    mCalendar2 = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                            "", "", ""};
                }

            } else {
                mSleepMinute = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,};
                mSleepMinuteCount = 0;
                mStillGroupFlag = false;
            }
        }


    }

    /**
     * Checks only when the end packet's text differs from the previous one, comparing byte 2 with
     * the low 8 bits of the XOR. A match saves the sleep date marker and refreshes listeners; a
     * mismatch asks the device to send the sleep data again. The checksum is reset in both cases.
     */
    private void CRCB3(StringBuilder mOriginInfos, byte[] buffer) {
        if (!mOriginInfos.toString().equals(mLastOriginInfos)) {
            if ((buffer[2] & 0xff) == (mSleepResult3 & 0xff)) {
                prefsEditor.putString("b3fd_calendar_sp", mCalendar3_mB3);
                prefsEditor.commit();
                sleepListener.onSleepChange();
                Log.i("CRC", "sync sleep data is OK");
            } else {
                Log.i("CRC", "sync sleep data is faile，try again");
                mBleCommandSender.resyncSleepData();
            }
        }
        mSleepResult3 = 0;
        mLastOriginInfos = mOriginInfos.toString();
    }

    /**
     * 处理B2FD的对外接口，并且在次给其加上校验处理
     *
     * @param buffer
     * @param mType
     * @param mOriginInfos
     */
    public void handleB2fdPacket(byte[] buffer, String mType, StringBuilder mOriginInfos) {
        // An end packet of type "B2FD" checks the checksum and writes the day's accumulated total;
        // any other type is one hour of offline steps.
        if (mType.equals("B2FD")) {
            //步数详单的最后一包，校验后保存累计的步数
            CRCB2(mOriginInfos, buffer);

            String sDefUnits = defaultPrefs.getString("units", "metric");
            boolean isMetric = sDefUnits.equals("metric");
            // The preference strings are parsed with Float.valueOf, so a non-numeric value throws
            // NumberFormatException.
            float mStepLengthTemp = Float.valueOf(prefs.getString("step_length", "70").trim());//cm
            float mWeight = Float.valueOf(prefs.getString("body_weight", "60").trim());
            float running = prefs.getFloat("running", 19.0F);
            boolean isRun = running == 24.0F;//跑步　running == 24
            // Metric example: 1000 steps × 70 / 100000 = 0.7. Walking calories: 60 × 0.708 × 70 ×
            // 1000 / 100000 = 29.736, stored as 29.
            float distance = isMetric ?
                    mNewB2StepCount * mStepLengthTemp / 100000.0F
                    : (float) (mNewB2StepCount * mStepLengthTemp / 63360.0);
            double calories = isMetric ?
                    mWeight * (isRun ? mRunParamMetric : mWalkParamMetric) * mStepLengthTemp * mNewB2StepCount / 100000.0
                    : mWeight * (isRun ? mRunParamImperial : mWalkParamImperial) * mStepLengthTemp * mNewB2StepCount / 63360.0;
            mDbSleep.saveStepTotal(calendarB2, mNewB2StepCount, distance, 0, (int) calories);
            mNewB2StepCount = 0;
            // Clearing lastB2Cal makes the first packet of the next sync take the first-packet
            // path of the date-change branch.
            lastB2Cal = "";

            prefsEditor.putString("b2fd_calendar_sp", calendarB2);
            prefsEditor.commit();
        } else {
            // This local value shadows the field, which is set only after the zero-date check
            // below. Steps are a big-endian value in bytes 6–7.
            String calendarB2 = dateFromPacket(buffer);
            int currentHourB2 = hourFromPacket(buffer);
            int currentHourB2StepCount = ((buffer[6] << 8) & 0xff00) | (buffer[7] & 0xff);
            if (!mOriginInfos.toString().equals(mLastOriginInfos)) {

                mB2Result ^= buffer[6];
                mB2Result ^= buffer[7];

            }
            mLastOriginInfos = mOriginInfos.toString();
            if (calendarB2.length() > 2 && calendarB2.substring(0, 3).equals("000")) {
                return;
            }
            this.calendarB2 = calendarB2;
            calendarB2sp = prefs.getString("b2fd_calendar_sp", "20100101");
            // Starts at 0, unlike in the sleep handler, so a failed comparison lets the packet
            // through.
            int result = 0;
            try {
                result = DateUtils.compareDate(dateStringOffset(0), calendarB2sp);
                if (result < 0) {//说明今天时间不对
                    calendarB2sp = "20100101";
                }
                result = DateUtils.compareDate(calendarB2, calendarB2sp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result < 0) {//早于已保存日历的数据不用处理
                Log.d("tempSteps", "no,result =" + result);
                return;
            }

            // The first packet of each date clears that date's hourly table, so the rows are
            // rebuilt from this sync.
            if ((!calendarB2.equals(lastB2Cal))) {
                mDbSleep.clearStepTable(calendarB2);
            }

            // Stored at the minute that ends the hour; hour 7 goes to minute 480.
            mDbSleep.insertOneHourStep((currentHourB2 + 1) * 60, currentHourB2StepCount, calendarB2);
            if (calendarB2.equals(lastB2Cal)) {
                // A repeated hour on the same date is inserted again above but is not added to the
                // total a second time.
                if (lastHourB2 != currentHourB2) {
                    mNewB2StepCount += currentHourB2StepCount;
                } else {
                    Log.d("dataoffline", "calendar" + calendarB2 + ",currentHour=" + currentHourB2 + ",lastHourB2=" + lastHourB2 + ",mOneHourStepCount=" + currentHourB2StepCount);
                }
            } else {//跨天
                String sDefUnits = defaultPrefs.getString("units", "metric");
                boolean isMetric = sDefUnits.equals("metric");
                float mStepLengthTemp = Float.valueOf(prefs.getString("step_length", "70").trim());//cm
                float mWeight = Float.valueOf(prefs.getString("body_weight", "60").trim());
                float running = prefs.getFloat("running", 19.0F);
                boolean isRun = running == 24.0F;//跑步　running == 24
                // On the first packet of a sync there is no finished date yet, so this packet's
                // single hour is written as its date's total. Otherwise the finished date is
                // written with its accumulated count. Either way, the new date's count then starts
                // from this hour.
                if (lastB2Cal.equals("")) {
                    float distance = (float) (isMetric ?
                            currentHourB2StepCount * mStepLengthTemp / 100000.0
                            : currentHourB2StepCount * mStepLengthTemp / 63360.0);
                    double calories = isMetric ?
                            mWeight * (isRun ? mRunParamMetric : mWalkParamMetric) * mStepLengthTemp * currentHourB2StepCount / 100000.0
                            : mWeight * (isRun ? mRunParamImperial : mWalkParamImperial) * mStepLengthTemp * currentHourB2StepCount / 63360.0;
                    mDbSleep.saveStepTotal(calendarB2, currentHourB2StepCount, distance, 0, (int) calories);
                } else {
                    float distance = (float) (isMetric ?
                            mNewB2StepCount * mStepLengthTemp / 100000.0
                            : mNewB2StepCount * mStepLengthTemp / 63360.0);
                    double calories = isMetric ?
                            mWeight * (isRun ? mRunParamMetric : mWalkParamMetric) * mStepLengthTemp * mNewB2StepCount / 100000.0
                            : mWeight * (isRun ? mRunParamImperial : mWalkParamImperial) * mStepLengthTemp * mNewB2StepCount / 63360.0;
                    mDbSleep.saveStepTotal(lastB2Cal, mNewB2StepCount, distance, 0, (int) calories);
                }
                this.mNewB2StepCount = currentHourB2StepCount;

            }

            // Only today's data also updates the live total used by handleStepSummary.
            if (calendarB2.equals(StepDataProcessor.this.dateStringOffset(0))) {//是否是今天
                if (currentHourB2 == currentHourOfDay()) {//是否是同一个小时
                    // Example: an accumulated 3000 with a current hour of 400 leaves tempSteps
                    // 2600, because the live packet adds the current hour itself.
                    tempSteps = mNewB2StepCount - currentHourB2StepCount;
                } else {
                    //如果是另一个小时增加全部，如果是同一个小时需要减去最后一个小时里的步数
                    tempSteps = mNewB2StepCount;
                }
                prefsEditor.putInt("current_day_saved_step_count", tempSteps);//存储小于当前小时的步数
                prefsEditor.commit();
                mStepCount = mNewB2StepCount;//累计计算一天的录入数据的步数

                String sDefUnits = defaultPrefs.getString("units", "metric");
                boolean isMetric = sDefUnits.equals("metric");
                float mStepLengthTemp = Float.valueOf(prefs.getString("step_length", "70").trim());//cm
                float mWeight = Float.valueOf(prefs.getString("body_weight", "60").trim());
                float running = prefs.getFloat("running", 19.0F);
                boolean isRun = running == 24.0F;//跑步　running == 24
                float distance = (float) (isMetric ?
                        mNewB2StepCount * mStepLengthTemp / 100000.0
                        : mNewB2StepCount * mStepLengthTemp / 63360.0);
                double calories = isMetric ?
                        mWeight * (isRun ? mRunParamMetric : mWalkParamMetric) * mStepLengthTemp * mNewB2StepCount / 100000.0
                        : mWeight * (isRun ? mRunParamImperial : mWalkParamImperial) * mStepLengthTemp * mNewB2StepCount / 63360.0;
                // These stored values use the local formulas, while the listener gets values from
                // CalorieCalculator.
                prefsEditor.putInt("steps", mNewB2StepCount);
                prefsEditor.putFloat("distance", distance);
                prefsEditor.putFloat("calories", (float) calories);
                prefsEditor.commit();


                float mDistanceLast = mCalorieCalculator.getDistance(mStepCount);
                int mDCaloriesLast = mCalorieCalculator.getCalories(mStepCount);

                stepListener.onStepChange(mStepCount, mDistanceLast, mDCaloriesLast);
            }

            // Kept so the next packet can tell a new date or a repeated hour.
            lastB2Cal = calendarB2;
            lastHourB2 = currentHourB2;
        }
    }

    /**
     * Unlike CRCB3, this always compares byte 2 with the low 8 bits of the XOR. A mismatch asks
     * the device to resend the step data and zeroes the running total. Clearing mLastOriginInfos
     * makes sure the next data packet is always added to the checksum.
     */
    private void CRCB2(StringBuilder mOriginInfos, byte[] buffer) {
        if ((buffer[2] & 0xff) == (mB2Result & 0xff)) {
            Log.i("CRC", "sync step data is OK");
        } else {
            Log.i("CRC", "sync step data is faile，try again");

            mBleCommandSender.resyncStepData();
            mNewB2StepCount = 0;
        }
        mB2Result = 0;
        mLastOriginInfos = "";
    }

    /**
     * A 0x10 in byte 1 selects step mode and is checked first, so it wins when both bytes are
     * 0x10. A 0x10 only in byte 2 selects sleep mode and returns false. Otherwise both status
     * flags become false, step_mode is left as it was, and the method returns true.
     */
    public boolean updateBleStatus(byte[] buffer) {
        boolean result = true;
        int isStepMode = buffer[1] & 0xff;
        int isSleepMode = buffer[2] & 0xff;
        if (isStepMode == 0x10) {
            prefsEditor.putBoolean("ble_step_status", true);
            prefsEditor.putBoolean("ble_sleep_status", false);
            prefsEditor.putBoolean("step_mode", true);//计步模式
        } else if (isSleepMode == 0x10) {
            prefsEditor.putBoolean("ble_step_status", false);
            prefsEditor.putBoolean("ble_sleep_status", true);
            prefsEditor.putBoolean("step_mode", false);//睡眠模式
            result = false;
        } else {
            prefsEditor.putBoolean("ble_step_status", false);
            prefsEditor.putBoolean("ble_sleep_status", false);
        }
        prefsEditor.commit();
        return result;
    }

    /**
     * Stores and returns byte 1 as an unsigned value.
     */
    public int storeCommandType(byte[] buffer) {
        mLastCommand = buffer[1] & 0xff;
        return mLastCommand;
    }


    /**
     * Night packets only. Counts of 30 or less are buffered in mSleepMinute2/mCalendar2 (24
     * slots, grown when full). The delete flag is cleared after 4 such evening packets or 2 morning packets.
     */
    private void handleStepSegment(String mDate, int mMinute, int sleepCount, int oldNewDayBeforResult) {
        // Evening side (1080 or later): a packet above 30 deletes all pending quiet and high
        // minutes and starts a new high entry. Morning side: a packet above 30 deletes them only
        // when exactly one quiet packet is pending. After a gap, pending minutes are deleted when
        // the delete flag is set, when the previous packet was in the evening, or when only one
        // quiet packet is pending.
        if (mMinute <= 360 || mMinute >= 1080) {
            if (((mMinute - mLastMinute == 15) || ((Math.abs(mMinute - mLastMinute) == 1425) && oldNewDayBeforResult == 1))) {//跨天时差值为负，所以用绝对值
                if (mMinute >= 1080) {
                    if (sleepCount <= 30) {
                        mSleepMinute2[mSleepCount2] = mMinute;
                        mCalendar2[mSleepCount2] = mDate;
                        ++mSleepCount2;
                        if (mSleepCount2 >= 4) {
                            mDeleteFlag = false;
                        }
                        return;
                    }
                    // A high packet after a quiet evening run discards that whole pending segment.
                    for (int f = 0; f < mSleepCount2; ++f) {
                        mDbSleep.deleteSleepAt(mCalendar2[f], mSleepMinute2[f]);
                    }
                    for (int f = 0; f < mSleepCount3; ++f) {
                        mDbSleep.deleteSleepAt(mSleepDate3[f], mSleepState3[f]);
                    }
                    mDeleteFlag = true;
                    mSleepCount3 = 0;
                    mSleepState3 = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                            -1, -1, -1, -1};
                    mSleepDate3 = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                            "", "", "", ""};
                    mSleepCount2 = 0;
                    mSleepMinute2 = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                            -1, -1, -1, -1};
                    mCalendar2 = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                            "", "", ""};
                    // The current minute becomes the first high entry, and the count is advanced
                    // at the end of the method.
                    mRateflag = true;
                    mSleepState3[mSleepCount3] = mMinute;
                    mSleepDate3[mSleepCount3] = mDate;
                } else {
                    if (sleepCount <= 30) {
                        growSleepBuffer2();
                        mSleepMinute2[mSleepCount2] = mMinute;
                        mCalendar2[mSleepCount2] = mDate;
                        ++mSleepCount2;
                        if (mSleepCount2 >= 2) {
                            mDeleteFlag = false;
                        }
                        return;
                    }
                    // In the morning, only a single pending quiet packet is treated as noise and
                    // deleted.
                    if (mSleepCount2 == 1) {
                        for (int f = 0; f < mSleepCount2; ++f) {
                            mDbSleep.deleteSleepAt(mCalendar2[f], mSleepMinute2[f]);
                        }
                        for (int f = 0; f < mSleepCount3; ++f) {
                            mDbSleep.deleteSleepAt(mSleepDate3[f], mSleepState3[f]);
                        }
                        mDeleteFlag = true;
                        mSleepCount3 = 0;
                        mSleepState3 = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                                -1, -1, -1, -1, -1};
                        mSleepDate3 = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                                "", "", "", "", ""};
                    }
                    mSleepCount2 = 0;
                    mSleepMinute2 = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                            -1, -1, -1, -1};
                    mCalendar2 = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                            "", "", ""};
                    mRateflag = true;
                    mSleepState3[mSleepCount3] = mMinute;
                    mSleepDate3[mSleepCount3] = mDate;
                }
            } else //组不连续
            {
                // A gap in the sequence ends the segment, and the current packet then starts a new
                // one.
                if (mDeleteFlag) {
                    for (int f = 0; f < mSleepCount3; ++f) {
                        mDbSleep.deleteSleepAt(mSleepDate3[f], mSleepState3[f]);
                    }
                }
                mDeleteFlag = true;
                if (mLastMinute >= 1080) {
                    for (int f = 0; f < mSleepCount2; ++f) {
                        mDbSleep.deleteSleepAt(mCalendar2[f], mSleepMinute2[f]);
                    }
                    for (int f = 0; f < mSleepCount3; ++f) {
                        mDbSleep.deleteSleepAt(mSleepDate3[f], mSleepState3[f]);
                    }
                } else if (mSleepCount2 == 1) {
                    for (int f = 0; f < mSleepCount2; ++f) {
                        mDbSleep.deleteSleepAt(mCalendar2[f], mSleepMinute2[f]);
                    }
                    for (int f = 0; f < mSleepCount3; ++f) {
                        mDbSleep.deleteSleepAt(mSleepDate3[f], mSleepState3[f]);
                    }
                }
                mSleepCount3 = 0;
                mSleepState3 = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                        -1, -1, -1, -1};
                mSleepDate3 = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", ""};
                mSleepCount2 = 0;
                mSleepMinute2 = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                        -1, -1, -1, -1};
                mCalendar2 = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", ""};
                if (sleepCount <= 30) {
                    if (sleepCount <= 3) {
                        // A near-still packet after a gap removes the minute that saveSleepData
                        // has just stored, and sleep is treated as not started.
                        mDbSleep.deleteSleepAt(mDate, mMinute);
                        mRateflag = false;
                        return;
                    }
                    mSleepMinute2[mSleepCount2] = mMinute;
                    mCalendar2[mSleepCount2] = mDate;
                    ++mSleepCount2;
                    mRateflag = true;
                    return;
                }
                mRateflag = true;
                mSleepState3[mSleepCount3] = mMinute;
                mSleepDate3[mSleepCount3] = mDate;
            }
            // Reached only by the paths that wrote an entry at index mSleepCount3.
            ++mSleepCount3;
        }
    }

    /**
     * Doubles both parallel arrays when the next index would be out of range, for example from 24
     * to 48 slots; it must run before writing index mSleepCount2.
     */
    private void growSleepBuffer2() {
        if (mSleepCount2 >= mSleepMinute2.length) {
            mSleepMinute2 = Arrays.copyOf(mSleepMinute2, mSleepMinute2.length * 2);
            mCalendar2 = Arrays.copyOf(mCalendar2, mCalendar2.length * 2);
        }
    }

    /**
     * 处理睡眠帧
     *
     * @param buffer
     */
    public void handleSleepPacket(byte[] buffer) {

        // Live sleep sample: the count is in bytes 7–8 and the minute in bytes 5–6. It uses the
        // same thresholds as saveSleepData, except that every count above 30 becomes level 2 with
        // no upper limit. The listener is refreshed on every packet.
        int state = ((buffer[7] << 8) & 0xff00) | (buffer[8] & 0xff);
        int minute = minuteOfDayFromPacket(buffer);

        if (state <= 3) {
            mDbSleep.insertSleepSample(minute, mSleepLevel[0]);
        } else if (state >= 4 && state <= 30) {
            mDbSleep.insertSleepSample(minute, mSleepLevel[1]);
        } else if (state > 30) {
            mDbSleep.insertSleepSample(minute, mSleepLevel[2]);
        }

        sleepListener.onSleepChange();
    }

    /**
     * Uses Calendar arithmetic, so month and year boundaries roll over; the first day of a month
     * returns the last day of the month before.
     */
    private String previousDay(String day) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = sdf.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -1);//前一天
        date = calendar.getTime();
        return sdf.format(date);
    }

    /**
     * Same as previousDay but moves one day forward, so the last day of a month returns the first
     * of the next.
     */
    private String nextDay(String day) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = sdf.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);//后一天
        date = calendar.getTime();
        return sdf.format(date);
    }

    /**
     * The year is a big-endian value from bytes 1–2 and is not padded, while month and day are
     * padded to two digits. A year of 0 with month 0 gives a string starting with "000", which the
     * handlers use to drop a packet.
     */
    private String dateFromPacket(byte[] data) {
        int year = ((data[1] << 8) & 0xff00) | (data[2] & 0xff);
        int month = data[3] & 0xff;
        int day = data[4] & 0xff;
        String resultDay = String.valueOf(day);
        String resultMonth = String.valueOf(month);
        if (day < 10) {
            resultDay = "0" + day;
        }
        if (month < 10) {
            resultMonth = "0" + month;
        }
        return year + resultMonth + resultDay;
    }

    /**
     * Example: hour 6 with minute 0 gives 360, the morning limit used by the sleep filters.
     */
    private int minuteOfDayFromPacket(byte[] data) {
        int hour = data[5] & 0xff;
        int minute = data[6] & 0xff;

        return hour * 60 + minute;
    }

    private int hourFromPacket(byte[] data) {
        return data[5] & 0xff;
    }

    private int rateFromPacket(byte[] data) {
        int rate = data[3] & 0xff;
        return rate;
    }

    /**
     * Big-endian unsigned 16-bit value, 0–65535.
     */
    private int stepsFromPacket(byte[] data) {
        int stepCount = ((data[6] << 8) & 0xff00) | (data[7] & 0xff);
        return stepCount;
    }

    /**
     * Rate packets have 0 in byte 2.
     */
    private boolean isRatePacket(byte[] data) {
        int packType = data[2] & 0xff;
        return packType == 0;
    }

    /**
     * Byte 1 equal to 0 means the reading is stored and reported as stable.
     */
    private boolean isDeviceAtRest(byte[] data) {
        int state = data[1] & 0xff;
        return state == 0;
    }

    /**
     * Returns today's date shifted by offset_day days as yyyyMMdd; this class always passes 0.
     */
    private String dateStringOffset(int offset_day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, offset_day);
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }

    /**
     * Drops the first two characters, decodes the rest as hex pairs into characters, then stores
     * and returns the text. An input shorter than two characters throws from substring.
     */
    public String saveImageVersionName(String version) {

        String imageVersionName = version.substring(2, version.length());
        imageVersionName = hexToAscii(imageVersionName);
        this.imageVersionName = imageVersionName;

        prefsEditor.putString("img_local_version_name", this.imageVersionName);
        prefsEditor.commit();

        return this.imageVersionName;
    }

    //16进制转ascii码
    private String hexToAscii(String src) {
        String str = "";
        // An odd trailing character is ignored; for example "4142" gives the two characters 'A'
        // and 'B'.
        int len = src.length() / 2;
        for (int i = 0; i < len; i++) {
            //将每两个字符分离出来转成16进制
            int temp = hexToInt(src.substring(i * 2, i * 2 + 2));
            //16进制转成字符
            char ch = (char) temp;
            str = str + String.valueOf(ch);
        }
        return str;
    }

    //把16进制数字还原回来
    private int hexToInt(String hex1) {
        // Reads the digits from right to left, each weighted by a power of 16; "1F" gives 15 + 1 ×
        // 16 = 31. Characters that are not 0–9 are all handled as letters without any check, and
        // the double from Math.pow is cast back to int by the compound assignment.
        int sum = 0;
        hex1 = hex1.toUpperCase();
        int len = hex1.length();
        for (int i = 0; i < len; i++) {
            //从低位开始取每一位16进制数的值
            char c = hex1.charAt(len - 1 - i);
            int i1;
            if (c >= '0' && c <= '9') {
                i1 = c - '0';
            } else {
                i1 = c - 'A' + 10;
            }
            sum += i1 * Math.pow(16, i);
        }
        return sum;
    }
}//end class
