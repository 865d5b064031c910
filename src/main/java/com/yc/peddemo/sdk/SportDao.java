/*
 * Stores and reads a wearable's daily activity data in SQLite. Per-day tables named with a
 * yyyyMMdd suffix hold sleep samples (time, color), hourly steps (time, step) and heart rates
 * (time, rate), while step_total_table and sleep_total_table hold one summary row per date. Write
 * methods create the day table on demand and mostly upsert by time or date; the day-table readers
 * return an empty list or null when their table is missing or empty, because the query exception
 * is caught. Sleep times are minutes of the day, each sample counts as 15 minutes, and a night is
 * assembled from the evening rows of one day table and the morning rows of another.
 * insertSleepSample writes a sample and then recomputes that night's total through saveSleepTotal,
 * while getSleepResult rebuilds the night's colored segments; all methods share one writable
 * database handle and several scratch fields.
 */
package com.yc.peddemo.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.yc.common.model.HourlyStepRecord;
import com.yc.common.model.RateRecord;
import com.yc.common.model.SleepResult;
import com.yc.common.model.SleepSegment;
import com.yc.common.model.StepTotal;
import com.yc.peddemo.config.PreferenceKeys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SportDao {
    private final String logTag;
    public final String changeTimeKey;
    public final String changeColorKey;
    private final String sleepDataKey;
    private Context context;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private SharedPreferences preferences;
    /**
     * Shared scratch cursor reassigned by saveSleepTotal, getStepRecords and getRates; each of
     * them closes it before returning.
     */
    private Cursor cursor;
    /**
     * Scratch lists rebuilt on each call: sleepRecords by saveSleepTotal, stepRecords by
     * getStepRecords (which also returns it), segments by getSleepResult.
     */
    private List sleepRecords;
    private List stepRecords;
    private List segments;
    private HourlyStepRecord stepRecord;
    private SleepResult sleepResult;

    /**
     * Working state of getSleepResult: time and color hold the row being read, and the array
     * fields keep per-segment data after the call returns.
     */
    private SleepSegment currentSegment;
    private int time;
    private int color;
    /**
     * Minute totals of color 0, color 1 and color 2 from the last getSleepResult call, in that
     * order; segmentMinutes is only ever set to 0.
     */
    private int segmentCounts;
    private int segmentTimes;
    private int segmentColors;
    private int segmentMinutes;
    /**
     * Times of the first real segment (index 1) and of the last segment, set only when
     * getSleepResult builds more than one segment.
     */
    private int firstTime;
    private int lastTime;
    private int totalMinutes;
    private int[] durations;
    private int[] colors;
    private int[] counts;
    private int[] times;

    /**
     * Opens the writable database once through DatabaseHelper.getInstance; every method below
     * works on this one handle.
     */
    public SportDao(Context ctx) {
        this.logTag = "MySQLOperate";
        this.changeTimeKey = "change_time";
        this.changeColorKey = "change_color";
        this.sleepDataKey = "sleep_data";

        this.context = ctx;
        this.dbHelper = DatabaseHelper.getInstance(ctx);
        this.database = this.dbHelper.getWritableDatabase();
    }

    /**
     * Formats today's date shifted by day calendar days as yyyyMMdd in the default time zone, the
     * suffix of every per-day table; Calendar.add rolls over month and year ends, so -1 on the
     * first of a month gives the last day of the previous month.
     */
    private String getDateStringOffset(int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, day);
        Date d = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(d);
    }

    /**
     * Rebuilds one night as runs of equal color and returns minutes per color plus per-segment
     * durations, colors and end times, or null when neither query yields a row. Rows with
     * time>=1080 come from the table named by todayCalendar and are walked first; rows with
     * time<=1080 come from the table named by yesterdayCalendar and are walked second. Both
     * queries group by time, so duplicate times collapse to one row.
     */
    public SleepResult getSleepResult(String todayCalendar, String yesterdayCalendar) {
        Boolean todaySleepTableExists = false;
        Boolean yesterdaySleepTableExists = false;
        this.segments = new ArrayList();
        this.sleepResult = new SleepResult();
        Cursor yesterdaySleepCursor = null;
        Cursor todaySleepCursor = null;
        // times are minutes of the day; 1080 (18:00) splits the evening part of a night from its morning part
        try {
            // Morning rows, read from the yesterdayCalendar table but held in todaySleepCursor; an
            // exception, such as for a missing table, leaves the cursor null and the flag false.
            todaySleepCursor = this.database.query("sleep_table_" + yesterdayCalendar, (String[]) null, "time<=?", new String[]{String.valueOf(1080)}, "time", (String) null, "time");
            // Each flag is set only after its own query succeeds, so a true flag means its cursor
            // is non-null.
            todaySleepTableExists = todaySleepCursor.getCount() > 0;
        } catch (Exception ignored) {
            ;
        }

        try {
            yesterdaySleepCursor = this.database.query("sleep_table_" + todayCalendar, (String[]) null, "time>=?", new String[]{String.valueOf(1080)}, "time", (String) null, "time");
            yesterdaySleepTableExists = yesterdaySleepCursor.getCount() > 0;
        } catch (Exception ignored) {
            ;
        }

        // Both cursors are closed here because this early return skips the cleanup at the end of
        // the method.
        if (!todaySleepTableExists && !yesterdaySleepTableExists) {
            if (yesterdaySleepCursor != null) {
                yesterdaySleepCursor.close();
            }

            if (todaySleepCursor != null) {
                todaySleepCursor.close();
            }

            return null;
        } else {
            // Total rows across both cursors; the running row index is compared with it to spot
            // the very last row of the night, in whichever loop it falls.
            int sampleCount = (yesterdaySleepCursor != null ? yesterdaySleepCursor.getCount() : 0) + (todaySleepCursor != null ? todaySleepCursor.getCount() : 0);
            int lastTime;
            int lastColor;
            int currentTime;
            int backColor;
            int backTime;
            int backCount;
            // Locals are reused: currentTime is a running row index, backCount counts rows since
            // the last closed segment, and time flags a gap of more than 15 minutes.
            boolean time;
            // lastTime and lastColor start at -1, so for any real color the first row closes a
            // placeholder segment with color -1, time -1 and count 1, which later steps skip.
            if (yesterdaySleepTableExists) {
                currentTime = 0;
                backCount = 0;
                lastTime = -1;
                lastColor = -1;

                while (yesterdaySleepCursor.moveToNext()) {
                    ++currentTime;
                    this.time = yesterdaySleepCursor.getInt(yesterdaySleepCursor.getColumnIndex("time"));
                    this.color = yesterdaySleepCursor.getInt(yesterdaySleepCursor.getColumnIndex("color"));
                    time = this.time - lastTime > 15;
                    ++backCount;
                    // a gap in time or a change of color closes the previous segment
                    if (time || this.color != lastColor) {
                        // The closed segment takes the previous row's color and time, so its time
                        // is the time of its run's last row; its count is the rows since the
                        // previous close, which includes this row but not the run's first row.
                        // Example: rows (1080,1), (1095,1), (1110,0) give (-1,-1,1) at the first
                        // row and (1,1095,2) at the third.
                        this.currentSegment = new SleepSegment(this.time, this.color, backCount);
                        this.currentSegment.setColor(lastColor);
                        this.currentSegment.setTime(lastTime);
                        this.currentSegment.setCount(backCount);
                        this.segments.add(this.currentSegment);
                        backCount = 0;
                    }

                    // On the very last row the open run is flushed with that row's own color and
                    // time and backCount+1; in the example this adds (0,1110,1).
                    if (currentTime == sampleCount) {
                        this.currentSegment = new SleepSegment(this.time, this.color, backCount);
                        this.currentSegment.setColor(this.color);
                        this.currentSegment.setTime(this.time);
                        this.currentSegment.setCount(backCount + 1);
                        this.segments.add(this.currentSegment);
                    }

                    lastTime = this.time;
                    lastColor = this.color;
                }
            } else {
                // With no evening rows the counters start fresh, so the morning loop opens the
                // placeholder itself.
                currentTime = 0;
                backCount = 0;
                lastTime = -1;
                lastColor = -1;
            }

            // lastTime, lastColor and backCount carry over from the evening loop; morning times
            // are smaller than evening ones, so the gap test is negative at the crossover and
            // moving between tables closes a segment only on a color change.
            if (todaySleepTableExists) {
                while (todaySleepCursor.moveToNext()) {
                    ++currentTime;
                    this.time = todaySleepCursor.getInt(todaySleepCursor.getColumnIndex("time"));
                    this.color = todaySleepCursor.getInt(todaySleepCursor.getColumnIndex("color"));
                    time = this.time - lastTime > 15;
                    ++backCount;
                    if (time || this.color != lastColor) {
                        this.currentSegment = new SleepSegment(this.time, this.color, backCount);
                        this.currentSegment.setColor(lastColor);
                        this.currentSegment.setTime(lastTime);
                        this.currentSegment.setCount(backCount);
                        this.segments.add(this.currentSegment);
                        backCount = 0;
                    }

                    if (currentTime == sampleCount) {
                        this.currentSegment = new SleepSegment(this.time, this.color, backCount);
                        this.currentSegment.setColor(this.color);
                        this.currentSegment.setTime(this.time);
                        this.currentSegment.setCount(backCount + 1);
                        this.segments.add(this.currentSegment);
                    }

                    lastTime = this.time;
                    lastColor = this.color;
                }
            }

            // Minutes per color at 15 per count; inside the loop backTime holds the segment's
            // color and backColor its count, and colors outside 0 to 2 are ignored. Index 0 loses
            // one count, which zeroes the placeholder's count of 1. In the example (1,1095,2) adds
            // 30 to color 1 and (0,1110,1) adds 15 to color 0.
            int colorZeroMinutes = 0;
            int colorOneMinutes = 0;
            int colorTwoMinutes = 0;

            for (currentTime = 0; currentTime < this.segments.size(); ++currentTime) {
                backTime = ((SleepSegment) this.segments.get(currentTime)).getColor();
                if (currentTime == 0) {
                    backColor = ((SleepSegment) this.segments.get(currentTime)).getCount() - 1;
                } else {
                    backColor = ((SleepSegment) this.segments.get(currentTime)).getCount();
                }

                if (backTime == 0) {
                    colorZeroMinutes += backColor * 15;
                } else if (backTime == 1) {
                    colorOneMinutes += backColor * 15;
                } else if (backTime == 2) {
                    colorTwoMinutes += backColor * 15;
                }
            }

            this.segmentCounts = colorZeroMinutes;
            this.segmentTimes = colorOneMinutes;
            this.segmentColors = colorTwoMinutes;
            this.segmentMinutes = 0;
            // firstTime skips the placeholder at index 0; this.lastTime is the field, set to the
            // end time of the final segment.
            if (this.segments.size() > 1) {
                this.firstTime = ((SleepSegment) this.segments.get(1)).getTime();
                this.lastTime = ((SleepSegment) this.segments.get(this.segments.size() - 1)).getTime();
            }

            // The arrays drop the placeholder, so index i holds segment i+1; the example gives
            // durations [30,15], colors [1,0] and times [1095,1110]. An empty segment list returns
            // a SleepResult with nothing set instead of null.
            if (this.segments.size() != 0) {
                this.durations = new int[this.segments.size() - 1];
                this.colors = new int[this.segments.size() - 1];
                this.counts = new int[this.segments.size() - 1];
                this.times = new int[this.segments.size() - 1];

                for (backCount = 1; backCount < this.segments.size(); ++backCount) {
                    this.counts[backCount - 1] = ((SleepSegment) this.segments.get(backCount)).getCount();
                    this.durations[backCount - 1] = this.counts[backCount - 1] * 15;
                    this.colors[backCount - 1] = ((SleepSegment) this.segments.get(backCount)).getColor();
                    this.times[backCount - 1] = ((SleepSegment) this.segments.get(backCount)).getTime();
                }

                // Total sleep is color 0 plus color 1 minutes; color 2 minutes are reported on
                // their own and left out of it, giving 45 in the example.
                this.totalMinutes = this.segmentCounts + this.segmentTimes;
                this.sleepResult.setTotalMinutes(this.totalMinutes);
                this.sleepResult.setColorZeroMinutes(this.segmentCounts);
                this.sleepResult.setColorOneMinutes(this.segmentTimes);
                this.sleepResult.setColorTwoMinutes(this.segmentColors);
                this.sleepResult.setDurations(this.durations);
                this.sleepResult.setColors(this.colors);
                this.sleepResult.setTimes(this.times);
            }

            if (yesterdaySleepCursor != null) {
                yesterdaySleepCursor.close();
            }

            if (todaySleepCursor != null) {
                todaySleepCursor.close();
            }

            return this.sleepResult;
        }
    }

    /**
     * Appends a sample to today's table without checking for an existing time, then recomputes a
     * night total: a time at or before 1080 pairs today with yesterday, a later time pairs today
     * with tomorrow, passed as saveSleepTotal's yesterDayCalendar argument.
     */
    public void insertSleepSample(int time, int color) {
        ContentValues cv = new ContentValues();
        cv.put("time", Integer.valueOf(time));
        cv.put("color", Integer.valueOf(color));
        this.database.execSQL("create table if not exists sleep_table_" + this.getDateStringOffset(0) + "(id integer primary key,time integer,color integer )");
        this.database.insert("sleep_table_" + this.getDateStringOffset(0), (String) null, cv);
        this.saveSleepTotal(this.getDateStringOffset(time <= 1080 ? -1 : 1), this.getDateStringOffset(0), time);
    }

    /**
     * Upserts one step count keyed by time in the step table for stepCalendar, creating that table
     * first; re-sending an hour replaces its count instead of adding to it. The Boolean named
     * stepTableExists is true when a row with this time is already present.
     */
    public void insertOneHourStep(int time, int ca, String stepCalendar) {
        Log.d("insertOneHourStep", "insertOneHourStep calendar =" + stepCalendar + ",time =" + time + ",step =" + ca);
        Boolean stepTableExists = Boolean.valueOf(false);
        ContentValues cv = new ContentValues();
        cv.put("time", Integer.valueOf(time));
        cv.put("step", Integer.valueOf(ca));
        this.database.execSQL("create table if not exists step_table_" + stepCalendar + "(id integer primary key,time integer,step integer )");
        Cursor cursor = this.database.query("step_table_" + stepCalendar, (String[]) null, "time=?", new String[]{String.valueOf(time)}, (String) null, (String) null, (String) null);
        stepTableExists = Boolean.valueOf(cursor.getCount() > 0);
        if (!stepTableExists.booleanValue()) {
            this.database.insert("step_table_" + stepCalendar, "id", cv);
        } else {
            this.database.update("step_table_" + stepCalendar, cv, "time=?", new String[]{String.valueOf(time)});
        }

        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Removes every sleep sample at or after time from the day's table; the first delete call
     * already removes all matching rows, so later loop passes match none. Any exception, such as
     * for a missing table, is swallowed.
     */
    public void deleteSleepFrom(String calendar, int time) {
        Cursor cursor = null;
        Boolean e = false;

        try {
            cursor = this.database.query("sleep_table_" + calendar, (String[]) null, "time>=?", new String[]{String.valueOf(time)}, (String) null, (String) null, (String) null);
            e = cursor.getCount() > 0;
            if (e.booleanValue()) {
                for (int i = 0; i < cursor.getCount(); ++i) {
                    this.database.delete("sleep_table_" + calendar, "time>=?", new String[]{String.valueOf(time)});
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
            ;
        }

        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Writes the day's totals into step_total_table keyed by date. A new row stores step, calories
     * and distance with no sport_time value; an existing row has those three overwritten.
     */
    public void saveStepTotal(String calendar, int step_total, float distance, int sport_time, int calories) {
        Cursor eCursor = this.database.query("step_total_table", (String[]) null, "date=?", new String[]{calendar}, (String) null, (String) null, (String) null);
        Boolean e = eCursor.getCount() > 0;
        if (!e.booleanValue()) {
            ContentValues cv = new ContentValues();
            cv.put("date", calendar);
            cv.put("step", Integer.valueOf(step_total));
            cv.put("calories", Integer.valueOf(calories));
            cv.put("distance", Float.valueOf(distance));
            this.preferences = context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
            this.database.insert("step_total_table", "id", cv);
        } else {
            eCursor.moveToFirst();
            // The stored sport_time replaces the argument before the update, so updating never
            // changes that column.
            int oldSportTime = eCursor.getInt(eCursor.getColumnIndex("sport_time"));
            sport_time = oldSportTime;
            ContentValues cv = new ContentValues();
            cv.put("date", calendar);
            cv.put("step", Integer.valueOf(step_total));
            cv.put("calories", Integer.valueOf(calories));
            cv.put("distance", Float.valueOf(distance));
            cv.put("sport_time", Integer.valueOf(sport_time));
            this.database.update("step_total_table", cv, "date=?", new String[]{calendar});
        }

        if (eCursor != null) {
            eCursor.close();
        }

    }

    /**
     * Upserts one heart-rate reading keyed by time in the rate table for rateCalendar, creating
     * the table first; a repeated time replaces the earlier rate.
     */
    public void saveRate(String rateCalendar, int time, int rate) {
        ContentValues cv = new ContentValues();
        cv.put("time", Integer.valueOf(time));
        cv.put("rate", Integer.valueOf(rate));
        this.database.execSQL("create table if not exists rate_table_" + rateCalendar + "(id integer primary key,time integer,rate integer )");
        Cursor cursor = this.database.query("rate_table_" + rateCalendar, (String[]) null, "time=?", new String[]{String.valueOf(time)}, (String) null, (String) null, (String) null);
        Boolean rateTableExists = cursor.getCount() > 0;
        if (!rateTableExists.booleanValue()) {
            this.database.insert("rate_table_" + rateCalendar, "id", cv);
        } else {
            this.database.update("rate_table_" + rateCalendar, cv, "time=?", new String[]{String.valueOf(time)});
        }

        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Recomputes one night's sleep minutes and stores them in sleep_total_table. For time at or
     * before 1080 the night is today's morning rows plus the other table's evening rows, stored
     * under todayCalendar; for a later time it is today's evening rows plus the other table's
     * morning rows, stored under yesterDayCalendar. With insertSleepSample's arguments the night
     * is therefore filed under the date of its morning.
     */
    public void saveSleepTotal(String yesterDayCalendar, String todayCalendar, int time) {
        // Both tables are created first so the queries below do not fail on a missing table.
        this.database.execSQL("create table if not exists sleep_table_" + todayCalendar + "(id integer primary key,time integer,color integer )");
        this.database.execSQL("create table if not exists sleep_table_" + yesterDayCalendar + "(id integer primary key,time integer,color integer )");
        Cursor sc;
        Cursor ke;
        if (time <= 1080) {
            // The evening side here is time>1080, while getSleepResult uses time>=1080, so a
            // sample at exactly 1080 counts only as morning in this total.
            sc = this.database.query("sleep_table_" + todayCalendar, (String[]) null, "time<=?", new String[]{String.valueOf(1080)}, "time", (String) null, "time");
            ke = this.database.query("sleep_table_" + yesterDayCalendar, (String[]) null, "time>?", new String[]{String.valueOf(1080)}, "time", (String) null, "time");
        } else {
            sc = this.database.query("sleep_table_" + todayCalendar, (String[]) null, "time>?", new String[]{String.valueOf(1080)}, "time", (String) null, "time");
            ke = this.database.query("sleep_table_" + yesterDayCalendar, (String[]) null, "time<=?", new String[]{String.valueOf(1080)}, "time", (String) null, "time");
        }

        // Grouping by time makes ma and mb counts of distinct times, so a duplicate sample is
        // counted once.
        int ma = sc.getCount();
        int mb = ke.getCount();
        this.sleepRecords = new ArrayList();
        if (ma > 0 && sc.moveToFirst()) {
            for (int SleepRecord = 0; SleepRecord < ma; ++SleepRecord) {
                int sampleTime = sc.getInt(sc.getColumnIndex("time"));
                int sampleColor = sc.getInt(sc.getColumnIndex("color"));
                SleepSegment SleepRecord1 = new SleepSegment(sampleTime, sampleColor);
                this.sleepRecords.add(SleepRecord1);
                sc.moveToNext();
            }
        }

        if (mb > 0 && ke.moveToFirst()) {
            for (int t = 0; t < mb; ++t) {
                int sampleTime = ke.getInt(ke.getColumnIndex("time"));
                int color = ke.getInt(ke.getColumnIndex("color"));
                SleepSegment sleepRecordf = new SleepSegment(sampleTime, color);
                this.sleepRecords.add(sleepRecordf);
                ke.moveToNext();
            }
        }

        // The samples are copied into sleepRecords only so this loop can count the color 2 entries
        // to subtract.
        int tc = 0;

        for (int total = 0; total < this.sleepRecords.size(); ++total) {
            if (((SleepSegment) this.sleepRecords.get(total)).getColor() == 2) {
                ++tc;
            }
        }

        // samples with color 2 are not counted as sleep
        int sleepSampleCount = sc.getCount() + ke.getCount() - tc;
        // Each remaining sample stands for 15 minutes: 20 samples of which 4 have color 2 give
        // 16*15 = 240 minutes, and no samples leave 0.
        boolean hasSleep = sleepSampleCount > 0;
        int sleepMinutes = 0;
        if (hasSleep) {
            sleepMinutes = sleepSampleCount * 15;
        }

        if (sc != null) {
            sc.close();
        }

        if (ke != null) {
            ke.close();
        }

        // Upsert by date, so each recomputation replaces the night's previous total rather than
        // adding to it.
        ContentValues cv = new ContentValues();
        if (time <= 1080) {
            cv.put("date", todayCalendar);
            cv.put("time", Integer.valueOf(sleepMinutes));
            this.cursor = this.database.query("sleep_total_table", (String[]) null, "date=?", new String[]{String.valueOf(todayCalendar)}, (String) null, (String) null, (String) null);
            if (this.cursor.getCount() > 0) {
                this.database.update("sleep_total_table", cv, "date=?", new String[]{String.valueOf(todayCalendar)});
            } else {
                this.database.insert("sleep_total_table", "id", cv);
            }
        } else {
            cv.put("date", yesterDayCalendar);
            cv.put("time", Integer.valueOf(sleepMinutes));
            this.cursor = this.database.query("sleep_total_table", (String[]) null, "date=?", new String[]{String.valueOf(yesterDayCalendar)}, (String) null, (String) null, (String) null);
            if (this.cursor.getCount() > 0) {
                this.database.update("sleep_total_table", cv, "date=?", new String[]{String.valueOf(yesterDayCalendar)});
            } else {
                this.database.insert("sleep_total_table", "id", cv);
            }
        }

        if (this.cursor != null) {
            this.cursor.close();
        }

    }

    /**
     * Reports whether the day's step table exists and its query, whose selection is the bare
     * column id, returns at least one row; a missing table raises inside the try and yields false.
     * The row count is also logged at error level under mStepCount.
     */
    public boolean stepTableExists(String stepTableCalendar) {
        Boolean stepTableExists = false;
        Cursor cursor = null;

        try {
            cursor = this.database.query("step_table_" + stepTableCalendar, (String[]) null, "id", (String[]) null, (String) null, (String) null, (String) null);
            stepTableExists = cursor.getCount() > 0;
            Log.e("mStepCount", "exist=" + cursor.getCount());
        } catch (Exception ignored) {
            ;
        }

        if (cursor != null) {
            cursor.close();
        }

        return stepTableExists.booleanValue();
    }

    /**
     * Inserts a sleep sample only when the day's table has no row at that time, creating the table
     * if needed; an existing row keeps its color.
     */
    public void insertSleepIfAbsent(int isExisttime, int executionColor, String executionCalendar) {
        ContentValues cv = new ContentValues();
        this.database.execSQL("create table if not exists sleep_table_" + executionCalendar + "(id integer primary key,time integer,color integer )");
        Cursor cursor = this.database.query("sleep_table_" + executionCalendar, (String[]) null, "time=?", new String[]{String.valueOf(isExisttime)}, (String) null, (String) null, (String) null);
        Boolean sleepTableExists = cursor.getCount() > 0;
        if (!sleepTableExists.booleanValue()) {
            cv.put("time", Integer.valueOf(isExisttime));
            cv.put("color", Integer.valueOf(executionColor));
            this.database.insert("sleep_table_" + executionCalendar, (String) null, cv);
        }

        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Empties the day's step table but keeps it, so stepTableExists then returns false; a missing
     * table is ignored.
     */
    public void clearStepTable(String calendar) {
        try {
            this.database.delete("step_table_" + calendar, (String) null, (String[]) null);
        } catch (Exception ignored) {
            ;
        }

    }

    /**
     * Deletes the samples at exactly time; unlike deleteSleepFrom there is no try, so a missing
     * table makes the query throw to the caller.
     */
    public void deleteSleepAt(String calendar, int time) {
        Cursor cursor = null;
        Boolean e = false;
        cursor = this.database.query("sleep_table_" + calendar, (String[]) null, "time=?", new String[]{String.valueOf(time)}, (String) null, (String) null, (String) null);
        e = cursor.getCount() > 0;
        if (e.booleanValue()) {
            for (int i = 0; i < cursor.getCount(); ++i) {
                this.database.delete("sleep_table_" + calendar, "time=?", new String[]{String.valueOf(time)});
                cursor.moveToNext();
            }
        }

        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Empties the day's sleep table while keeping it; errors such as a missing table are ignored.
     */
    public void clearSleepTable(String calendar) {
        try {
            this.database.delete("sleep_table_" + calendar, (String) null, (String[]) null);
        } catch (Exception ignored) {
            ;
        }

    }

    /**
     * Returns the day's hourly steps ordered by time, one per distinct time because of the
     * grouping; the list is empty when the table is missing or has no rows, and it stays in
     * stepRecords until the next call replaces it.
     */
    public List getStepRecords(String calendar) {
        this.stepRecords = new ArrayList();
        this.stepRecord = new HourlyStepRecord();
        Boolean mStepCount = false;

        try {
            this.cursor = this.database.query("step_table_" + calendar, (String[]) null, (String) null, (String[]) null, "time", (String) null, "time");
            mStepCount = this.cursor.getCount() > 0;
        } catch (Exception ignored) {
            ;
        }

        if (mStepCount.booleanValue() && this.cursor.moveToFirst()) {
            for (int count = 0; count < this.cursor.getCount(); ++count) {
                int time = this.cursor.getInt(this.cursor.getColumnIndex("time"));
                int step = this.cursor.getInt(this.cursor.getColumnIndex("step"));
                this.stepRecord = new HourlyStepRecord(time, step);
                this.stepRecords.add(this.stepRecord);
                this.cursor.moveToNext();
            }
        }

        if (this.cursor != null) {
            this.cursor.close();
        }

        return this.stepRecords;
    }

    /**
     * Reads the summary row for calendar; if several rows share the date, each pass overwrites
     * stepTotal so the last one wins, and null means no row was found.
     */
    public StepTotal getStepTotal(String calendar) {
        StepTotal stepTotal = null;
        Cursor mCursor = this.database.rawQuery("select * from step_total_table where date = ?", new String[]{String.valueOf(calendar)});
        Boolean mStepCount = mCursor.getCount() > 0;
        if (mStepCount.booleanValue() && mCursor.moveToFirst()) {
            for (int count = 0; count < mCursor.getCount(); ++count) {
                String date = mCursor.getString(mCursor.getColumnIndex("date"));
                int step = mCursor.getInt(mCursor.getColumnIndex("step"));
                int calories = mCursor.getInt(mCursor.getColumnIndex("calories"));
                float distance = mCursor.getFloat(mCursor.getColumnIndex("distance"));
                int sport_time = mCursor.getInt(mCursor.getColumnIndex("sport_time"));
                stepTotal = new StepTotal(date, step, calories, distance, sport_time);
                mCursor.moveToNext();
            }
        }

        if (mCursor != null) {
            mCursor.close();
        }

        return stepTotal;
    }

    /**
     * Empties the day's rate table while keeping it; a missing table is ignored.
     */
    public void clearRateTable(String calendar) {
        try {
            this.database.delete("rate_table_" + calendar, (String) null, (String[]) null);
        } catch (Exception ignored) {
            ;
        }

    }

    /**
     * Returns the day's heart rates in ascending time order, one per distinct time; the list is
     * empty when the table is missing or has no rows.
     */
    public List getRates(String calendar) {
        List records = new ArrayList();
        Boolean rateTableExists = false;

        try {
            this.cursor = this.database.query("rate_table_" + calendar, (String[]) null, (String) null, (String[]) null, "time", (String) null, "time asc");
            rateTableExists = this.cursor.getCount() > 0;
        } catch (Exception ignored) {
            ;
        }

        if (rateTableExists.booleanValue()) {
            int count = this.cursor.getCount();
            // only the last seven readings are returned
            if (count > 7) {
                // With 10 rows the cursor starts at position 3 and reads positions 3 to 9, the
                // seven latest times.
                if (this.cursor.moveToPosition(count - 7)) {
                    for (int i = 0; i < 7; ++i) {
                        int time = this.cursor.getInt(this.cursor.getColumnIndex("time"));
                        int rate = this.cursor.getInt(this.cursor.getColumnIndex("rate"));
                        RateRecord record = new RateRecord(time, rate);
                        records.add(record);
                        this.cursor.moveToNext();
                    }
                }
            } else if (this.cursor.moveToFirst()) {
                for (int i = 0; i < count; ++i) {
                    int time = this.cursor.getInt(this.cursor.getColumnIndex("time"));
                    int rate = this.cursor.getInt(this.cursor.getColumnIndex("rate"));
                    RateRecord record = new RateRecord(time, rate);
                    records.add(record);
                    this.cursor.moveToNext();
                }
            }
        }

        if (this.cursor != null) {
            this.cursor.close();
        }

        return records;
    }
}
