/*
 * Reads and writes the step table opened through the shared DBHelperStep, and through static
 * helpers keeps per-user values in two SharedPreferences files. Each DBDataStep takes the
 * singleton's writable handle once in its constructor, and the query and write methods check that
 * it is open first. With a closed handle, reads return an empty list, an empty object, 0 or null,
 * and writes do nothing. Writes (addStepInfo and both mark-uploaded methods) run on a new thread
 * inside a transaction and return before it commits. Reads sum steps per date, filter by upload
 * flag and time, or group rows into JSON.
 */
package com.galrarix.db.step;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrarix.db.DBHelperStep;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBDataStep implements IStepInfo {
    private DBHelperStep helper;
    /**
     * Taken once from the singleton; once it is closed, by close() here or by
     * DBHelperStep.closeDB, every database method on this object skips its work.
     */
    private SQLiteDatabase db;

    /**
     * Per-object count of rows inserted by addStepInfo, starting at 0; its current value is
     * written into otherone of each row that method writes.
     */
    private int countTemp = 0;

    public boolean isclose() {
        return !db.isOpen();
    }

    public DBDataStep(Context context) {
        helper = DBHelperStep.getInstance(context);
        db = helper.getWritableDatabase();
        countTemp = 0;
    }

    /**
     * 添加步数数据，同一时间已有记录时累加步数
     *
     * @param infoNew
     */
    public void addStepInfo(final StepInfoDTO infoNew) {
        if (db.isOpen()) {
            // Runs on a new thread and returns at once, so the caller cannot tell when the row
            // lands or whether it failed.
            new Thread() {
                @Override
                public void run() {
                    db.beginTransaction(); // 手动设置开始事务
                    try {
                        ContentValues values = new ContentValues();
                        values.put(TIMES, infoNew.getTimes());
                        values.put(ISUPLOAD, infoNew.getIsuplod());
                        values.put(FROMTYPE, infoNew.getFromtype());
                        values.put(DATE, infoNew.getDate());
                        // Finds a row with the same times value; only the first match's step is
                        // read.
                        String Sql = "select * from " + TB_NAME_STEP + " where " + TIMES + " = "
                                + infoNew.getTimes();
                        Cursor cursor = db.rawQuery(Sql, null);
                        DYUtilLog.d("查询是否存在:" + Sql);
                        // -1 means no row was found; a stored step of 0 still counts as found,
                        // because the test below is >= 0.
                        int temp = -1;
                        if (cursor.moveToFirst()) {
                            temp = cursor.getInt(cursor.getColumnIndex(STEP));
                        }
                        cursor.close();
                        // Prefixes the counter and a comma to otherone, both on the DTO itself and
                        // in the row. For example, counter 2 and otherone a store 2,a, and a null
                        // otherone becomes the text null.
                        infoNew.setOtherone(countTemp + "," + infoNew.getOtherone());
                        values.put(OTHERONE, infoNew.getOtherone());
                        DYUtilLog.d("查询是否存在结果:" + temp);
                        // For an existing row the new steps are added, e.g. stored 120 plus 30
                        // writes 150, and the other columns are overwritten with the new values.
                        if (temp >= 0) {
                            DYUtilLog.d("有值覆盖和为：" + (infoNew.getStep() + temp));
                            values.put(STEP, infoNew.getStep() + temp);
                            db.update(TB_NAME_STEP, values, TIMES + " = " + infoNew.getTimes(),
                                    null);
                        } else {
                            // Only inserts advance the counter, so the prefix equals the number of
                            // inserts this object had made before this write.
                            countTemp++;
                            DYUtilLog.d("无值:" + infoNew.getStep());
                            values.put(STEP, infoNew.getStep());
                            db.insert(TB_NAME_STEP, null, values);
                        }
                        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
                    } finally {
                        db.endTransaction(); // 处理完成
                    }
                }
            }.start();
        }
    }

    /**
     * 将此时间前的数据（指定日期除外）标记为已上传
     *
     * @param endtime
     * @param errorDate 不标记的日期列表
     */
    public void setDataToUpLoadFromEndTime(final long endtime, String errorDate) {
        if (db.isOpen()) {
            // A null list yields one null argument, and date NOT IN (NULL) is never true in SQL,
            // so in that case no row is marked.
            final Object[] dateArgs = splitDateList(errorDate);
            StringBuilder placeholders = new StringBuilder();
            // Builds one ? per argument, joined by commas; e.g. two dates give ?,?.
            for (int i = 0; i < dateArgs.length; i++) {
                if (i > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
            }
            final String updateSql = "UPDATE " + TB_NAME_STEP + " SET " + ISUPLOAD + " = 1 WHERE "
                    + TIMES + " < " + endtime + " and " + DATE + " not in ("
                    + placeholders + ")";
            // The SQL and its arguments are prepared on the caller's thread and executed on a new
            // one, so the method returns before the update commits.
            new Thread() {
                @Override
                public void run() {
                    db.beginTransaction(); // 手动设置开始事务
                    try {
                        db.execSQL(updateSql, dateArgs);
                        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
                    } finally {
                        db.endTransaction(); // 处理完成
                    }
                }
            }.start();
        }
    }

    /**
     * Splits on commas, trims each part, strips one matching pair of single or double quotes and
     * drops empty parts; e.g. 'x' , "y" ,, gives x and y.
     */
    private static Object[] splitDateList(String dates) {
        if (dates == null) {
            return new Object[]{null};
        }
        List<Object> list = new ArrayList<Object>();
        for (String item : dates.split(",")) {
            String value = item.trim();
            if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'"))
                    || (value.startsWith("\"") && value.endsWith("\"")))) {
                value = value.substring(1, value.length() - 1);
            }
            if (!value.equals("")) {
                list.add(value);
            }
        }
        return list.toArray(new Object[list.size()]);
    }

    /**
     * 获取数据库所有数据
     *
     * @return List<StepInfoDTO>, 所有数据集合
     */
    public List<StepInfoDTO> selectAllDate() {
        List<StepInfoDTO> templist = new ArrayList<StepInfoDTO>();
        if (db.isOpen()) {
            // Rows come newest times first, and each is copied column by column into a
            // StepInfoDTO.
            String Sql = "select * from " + TB_NAME_STEP + " order by " + TIMES + " desc";
            Cursor cursor = db.rawQuery(Sql, null);
            while (cursor.moveToNext()) {
                StepInfoDTO dto = new StepInfoDTO();
                dto.setId(cursor.getInt(cursor.getColumnIndex(STEPINFOID)));
                dto.setFromtype(cursor.getInt(cursor.getColumnIndex(FROMTYPE)));
                dto.setIsuplod(cursor.getInt(cursor.getColumnIndex(ISUPLOAD)));
                dto.setStep(cursor.getLong(cursor.getColumnIndex(STEP)));
                dto.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
                dto.setTimes(cursor.getLong(cursor.getColumnIndex(TIMES)));
                dto.setOtherone(cursor.getString(cursor.getColumnIndex(OTHERONE)));
                templist.add(dto);
            }
            cursor.close();
        }
        return templist;
    }

    /**
     * 获取上次上传日志日期起至今天前的数据，按日期分组
     *
     * @return JSONObject, 以日期为键的数据集合
     */
    public JSONObject selectAllDateToLog() {

        JSONObject jsonObject = new JSONObject();

        if (db.isOpen()) {
            // Selects dates from the stored last log upload value (inclusive) up to today as
            // yyyyMMdd (exclusive), compared as text against date, with newest times first.
            String Sql = "select * from " + TB_NAME_STEP + " WHERE "
                    + DATE + " >= ?"
                    + " and "+ DATE + "< ? order by " + TIMES + " desc";
            Cursor cursor = db.rawQuery(Sql, new String[]{
                    String.valueOf(com.galrarix.shared.PreferncesBasicInfo.getLastUploadLogTime()),
                    String.valueOf(DYJavaUtil.getNowDate("yyyyMMdd"))});
            // Holds the previous row; grouping relies on all rows of one date arriving one after
            // another in this order.
            StepInfoDTO temp = null;
            JSONArray oneData = new JSONArray();
            while (cursor.moveToNext()) {
                StepInfoDTO dto = new StepInfoDTO();
                dto.setId(cursor.getInt(cursor.getColumnIndex(STEPINFOID)));
                dto.setFromtype(cursor.getInt(cursor.getColumnIndex(FROMTYPE)));
                dto.setIsuplod(cursor.getInt(cursor.getColumnIndex(ISUPLOAD)));
                dto.setStep(cursor.getLong(cursor.getColumnIndex(STEP)));
                dto.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
                dto.setTimes(cursor.getLong(cursor.getColumnIndex(TIMES)));
                dto.setOtherone(cursor.getString(cursor.getColumnIndex(OTHERONE)));

                // Each row becomes [HHmm, step], with otherone appended when it is not empty;
                // times gets three zeros appended before formatting, i.e. it is multiplied by
                // 1000.
                JSONArray array = new JSONArray();
                array.put(DYJavaUtil.formatSevierTime(dto.getTimes()+"000",
                        "HHmm"));
                array.put(dto.getStep());
                if(!dto.getOtherone().equals("")) {
                    array.put(dto.getOtherone());
                }

                if(temp == null) {
                    temp = dto;
                    oneData.put(array);
                }
                else if(dto.getDate().equals(temp.getDate())) {
                    oneData.put(array);
                }else {
                    // The date changed, so the finished group is stored under the previous date as
                    // text with every double quote removed, e.g. [["0930",120,"2,a"]] becomes
                    // [[0930,120,2,a]], and then a new group starts.
                    try {
                        jsonObject.put(temp.getDate(),oneData.toString().replace("\"",""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    oneData = new JSONArray();
                    oneData.put(array);
                }
                temp = dto;

            }

            // The last group is stored after the loop and passed back through new JSONArray, so
            // this key holds an array while earlier keys hold strings; a parse failure is only
            // printed and the key is left out.
            if(temp != null) {
                try {
                    jsonObject.put(temp.getDate(),new JSONArray(oneData != null && !oneData.toString().equals("")?oneData.toString().replace("\"",""):""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return jsonObject;
    }

    /**
     * 将此时间（含）前的所有数据标记为已上传
     *
     * @param endtime
     */
    public void setDataToUpLoadAll(final long endtime) {
        if (db.isOpen()) {
            // Uses the same background-thread pattern, but marks times up to and including endtime
            // and excludes no dates.
            new Thread() {
                @Override
                public void run() {
                    db.beginTransaction(); // 手动设置开始事务
                    try {
                        db.execSQL("UPDATE " + TB_NAME_STEP + " SET " + ISUPLOAD + " = 1 "
                                + " WHERE " + TIMES + " <= " + endtime);
                        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
                    } finally {
                        db.endTransaction(); // 处理完成
                    }
                }
            }.start();
        }
    }

    /**
     * 根据日期获取步数
     *
     * @param date
     * @return
     */
    public long getStepNumberFromDate(String date) {

        // sTime 0 drops the time filter and uploadtype 2 drops the upload filter, giving the whole
        // day's total.
        return getStepNumberFromDateAndSTime(date, 0, 2);
    }

    /**
     * 根据指定日期获取未上传的步数
     *
     * @param date
     * @return
     */
    public long getStepNumberFromDateByNotUpload(String date) {

        // uploadtype 0 counts only rows not yet uploaded.
        return getStepNumberFromDateAndSTime(date, 0, 0);
    }

    /**
     * 根据指定日期获取已上传的步数
     *
     * @param date
     * @return
     */
    public long getStepNumberFromDateByIsUpload(String date) {

        // uploadtype 1 counts only uploaded rows.
        return getStepNumberFromDateAndSTime(date, 0, 1);
    }

    /**
     * 根据日期获取时间后未上传的步数
     *
     * @param date
     * @param sTime
     * @return
     */
    public long getStepNumberFromDateAndSTimeByNotUpload(String date,
                                                         long sTime) {

        // Counts only rows with times strictly after sTime that are not uploaded.
        return getStepNumberFromDateAndSTime(date, sTime, 0);
    }

    /**
     * 根据日期获取时间后和指定上传类型的步数
     *
     * @param date
     * @param sTime
     * @param uploadtype 0,未上传,1,已经上传,2忽略此值
     * @return
     */
    public long getStepNumberFromDateAndSTime(String date, long sTime,
                                              int uploadtype) {
        long result = 0;
        if (db.isOpen()) {

            // WHERE is assembled from optional parts. For example, sTime 500 and uploadtype 0 give
            // times > 500 and isupload = 0 and date = ?, while sTime 0 and uploadtype 2 leave date
            // = ? alone. Any sTime of 0 or below skips the time filter.
            String sql = "SELECT " + DATE + " , SUM(" + STEP + ") stepall from "
                    + TB_NAME_STEP + " WHERE " + (sTime > 0 ? TIMES + " > " + sTime + " and " : "")
                    + (uploadtype == 2 ? "" : ISUPLOAD + " = " + uploadtype + " and ") + DATE
                    + " = ?";

            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(date)});
            // SUM without GROUP BY yields a single row, so at most one value is read.
            if (cursor.moveToNext()) {
                result = cursor.getLong(cursor.getColumnIndex("stepall"));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 根据日期获取该日期后的所有步数
     *
     * @param date
     * @return
     */
    public JSONArray getStepNumberFromDates(String date) {

        JSONArray re = null;
        if (db.isOpen()) {
            DYUtilLog.i("获取指定一天后的所有数据:" + date);

            // Returns one row per date not earlier than the argument, compared as text, with that
            // date's step total.
            String sql = "SELECT " + DATE + " , SUM(" + STEP + ") stepall from "
                    + TB_NAME_STEP + " WHERE " + " date >= ?" +" group by date";

            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(date)});
            // The array is created only after the handle check, so a closed handle returns null
            // rather than an empty array.
            re = new JSONArray();
            while (cursor.moveToNext()) {
                JSONObject object = null;
                try {
                    object = new JSONObject();
                    // steps is stored as a string, e.g. {"dt": date, "steps": "1500"}.
                    object.put("dt", cursor.getString(cursor.getColumnIndex("date")));
                    object.put("steps", cursor.getLong(cursor.getColumnIndex("stepall")) + "");
                    re.put(object);
                    DYUtilLog.i("获取指定一天后的所有数据:"+ cursor.getString(cursor.getColumnIndex("date")) + "<-->"+cursor.getLong(cursor.getColumnIndex("stepall")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            cursor.close();
        }
        return re;
    }

    /**
     * 获取数据库时间最晚的一条未上传数据的时间
     *
     * @return
     */
    public long getFisrtDataTime() {
        // A null date drops the date filter, giving the latest not-uploaded times in the whole
        // table.
        return getFistDataTimeOfDate(null);
    }

    /**
     * 获取指定日期时间最晚的一条未上传数据的时间
     *
     * @param date
     * @return
     */
    public long getFistDataTimeOfDate(String date) {
        long result = 0;
        if (db.isOpen()) {
            // null or the literal text null drops the date filter. Sorting times desc puts the
            // latest not-uploaded row first, and 0 comes back when there is none.
            String sql = "SELECT " + TIMES + " from " + TB_NAME_STEP
                    + " WHERE isupload = 0 " + (date == null||date.equals("null") ? " " : "and date = ?")
                    + " order by " + TIMES + " desc";

            Cursor cursor = db.rawQuery(sql,
                    date == null || date.equals("null") ? null : new String[]{date});
            if (cursor.moveToNext()) {
                result = cursor.getLong(cursor.getColumnIndex(TIMES));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 获取数据库时间最早的一条未上传数据的时间
     *
     * @return
     */
    public long getlastDataTime() {
        // A null date drops the date filter, giving the earliest not-uploaded times in the table.
        return getlastDataTimeOfDate(null);
    }

    /**
     * 获取指定日期时间最早的一条未上传数据的时间
     *
     * @param date
     * @return
     */
    public long getlastDataTimeOfDate(String date) {
        long result = 0;
        if (db.isOpen()) {
            // Uses the same filter rules as getFistDataTimeOfDate but sorts ascending, so the
            // first row is the earliest; 0 comes back when there is none.
            String sql = "SELECT " + TIMES + " from " + TB_NAME_STEP
                    + " WHERE isupload = 0"
                    + (date != null && !date.equals("null") ? " and date = ?"
                    : "") + " order by " + TIMES + " asc";

            Cursor cursor = db.rawQuery(sql,
                    date != null && !date.equals("null") ? new String[]{date} : null);
            if (cursor.moveToNext()) {
                result = cursor.getLong(cursor.getColumnIndex(TIMES));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 获取指定时间段内按日期汇总的步数
     *
     * @param sTime  起始时间
     * @param eTime  结束时间，为0时不限结束时间
     * @param isAll  返回所有还是未上传
     * @return
     */
    public JSONArray getStepNumberFromSEDate(long sTime, long eTime,
                                             boolean isAll) {
        JSONArray re = null;
        if (db.isOpen()) {
            // When both bounds are zero or below, no query runs and null is returned.
            if (sTime <= 0 && eTime <= 0) {

            } else if (sTime < 0 || eTime <= 0 || sTime <= eTime) {
                // Reached when eTime is 0 or below or the range is in order; a start after a
                // positive end also returns null. eTime 0 gives times > sTime, otherwise an
                // inclusive between, e.g. 100 and 200 keep both ends. isAll false adds isupload =
                // 0.
                String temp = "select " + DATE + " , sum(" + STEP + ") step from "
                        + TB_NAME_STEP + " where " + TIMES
                        + (eTime == 0 ? " > " + sTime : " between " + sTime + " and " + eTime)
                        + (isAll ? "" : " and isupload = " + 0) + " group by " + DATE;
                Cursor cursor = db.rawQuery(temp, null);
                re = new JSONArray();
                int count = 0;
                while (cursor.moveToNext()) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject();
                        object.put("dt", cursor.getString(cursor.getColumnIndex("date")));
                        object.put("steps", cursor.getLong(cursor.getColumnIndex("step")) + "");
                        // Only the first group carries the real start as st; later groups carry 0.
                        if (count == 0) {
                            object.put("st", sTime + "");
                        } else {
                            object.put("st", "0");
                        }
                        // Each group's et is its date text followed by 235959.
                        object.put("et", cursor.getString(cursor.getColumnIndex("date")) + "235959");
                        re.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    count++;
                }
                try {
                    // With a positive eTime, the last group's et is replaced by eTime, stored as a
                    // number rather than text.
                    if (re.length() > 0) {
                        if (eTime > 0)
                            re.getJSONObject(re.length() - 1).put("et", eTime);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cursor.close();
            }
        }
        return re;
    }

    /**
     * SharedPreferences file for the upload day, the moving target id and today's temporary step
     * count; every key includes PreferncesBasicInfo.getLastUserId(), so each user gets separate
     * values.
     */
    private static final String STEP_SETTING = "StepSetting";

    public static void saveLastUploadTime(Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(STEP_SETTING, Context.MODE_PRIVATE).edit();
        // Stores today's yyyyMMdd text parsed as a long; commit writes before returning.
        prefs.putLong("last_time" + PreferncesBasicInfo.getLastUserId(), Long.parseLong(DYJavaUtil.getNowDate("yyyyMMdd")));
        prefs.commit();
    }

    public static long getLastUploadTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STEP_SETTING, Context.MODE_PRIVATE);
        // Returns 0 when nothing was saved for this user.
        return prefs.getLong("last_time" + PreferncesBasicInfo.getLastUserId(), 0);
    }

    public static int getMovingTargetId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STEP_SETTING, Context.MODE_PRIVATE);
        return prefs.getInt("movingTarget" + PreferncesBasicInfo.getLastUserId(), 0);
    }

    public static boolean setMovingTargetId(Context context, int value) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(STEP_SETTING, Context.MODE_PRIVATE).edit();
        prefs.putInt("movingTarget" + PreferncesBasicInfo.getLastUserId(), value);
        return prefs.commit();
    }


    /**
     * A second file keyed by prefix, user id and date concatenated with no separator; its readers
     * return -1 when the key is missing.
     */
    private static final String STEP_INFO = "Stepinfo";

    public static int getOldStepInfo_step(Context context, String date) {
        SharedPreferences prefs = context.getSharedPreferences(STEP_INFO, Context.MODE_PRIVATE);
        return prefs.getInt("step_" + PreferncesBasicInfo.getLastUserId() + date, -1);
    }

    public static double getOldStepInfo_kcal(Context context, String date) {
        SharedPreferences prefs = context.getSharedPreferences(STEP_INFO, Context.MODE_PRIVATE);
        return prefs.getFloat("kcal_" + PreferncesBasicInfo.getLastUserId() + date, -1);
    }

    public static double getOldStepInfo_distance(Context context, String date) {
        SharedPreferences prefs = context.getSharedPreferences(STEP_INFO, Context.MODE_PRIVATE);
        return prefs.getFloat("distance_" + PreferncesBasicInfo.getLastUserId() + date, -1);
    }

    /**
     * kcal and distance are narrowed to float, so the getters return them with float precision.
     */
    public static boolean setOldStepInfo(Context context, String date, int step, double kcal, double distance) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(STEP_INFO, Context.MODE_PRIVATE).edit();
        prefs.putInt("step_" + PreferncesBasicInfo.getLastUserId() + date, step);
        prefs.putFloat("kcal_" + PreferncesBasicInfo.getLastUserId() + date, (float) kcal);
        prefs.putFloat("distance_" + PreferncesBasicInfo.getLastUserId() + date, (float) distance);
        return prefs.commit();
    }


    public static int getDongyaStepNumber(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STEP_SETTING, Context.MODE_PRIVATE);
        // The key includes today's date, so the value starts again at 0 on a new day.
        return prefs.getInt("tempstep_" + PreferncesBasicInfo.getLastUserId() + DYJavaUtil.getNowDate("yyyyMMdd"), 0);
    }

    public static boolean saveDongyaStepNumber(Context context, int step_number) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(STEP_SETTING, Context.MODE_PRIVATE).edit();
        prefs.putInt("tempstep_" + PreferncesBasicInfo.getLastUserId() + DYJavaUtil.getNowDate("yyyyMMdd"), step_number);
        return prefs.commit();
    }

    /**
     * Closes the handle taken from the shared helper, so any other DBDataStep holding the same
     * handle then skips its work.
     */
    public void close() {
        db.close();
    }
}
