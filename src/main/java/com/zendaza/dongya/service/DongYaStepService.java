/*
 * Counts steps in the background, batches them into two-minute database records and uploads them
 * to a server. Pedometer callbacks add to stepCount, persist it through AppContext and broadcast
 * it locally. Two timers post messages to a single Handler: message 1 stores the pending count as
 * a record and resets it, and message 2 packs every stored record into per-date JSON and uploads
 * it. A local broadcast can also trigger the same upload at once. Records that were packed are
 * deleted only after a successful reply or a specific time-format error, so any other failure
 * keeps them for the next upload.
 */
package com.zendaza.dongya.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.a.z;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.b.a.a.x;
import com.tellatra.library.util.DateUtil;
import com.tellatra.library.util.HttpUtil;
import com.tellatra.pedometer.sdk.Pedometer;
import com.tellatra.pedometer.sdk.PedometerListeners;
import com.tellatra.pedometer.sdk.PedometerManager;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.db.StepRecordDao;
import com.zendaza.dongya.db.StepRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DongYaStepService extends Service implements
        PedometerListeners.OnAccelerometerListener,
        PedometerListeners.OnStepCounterListener,
        PedometerListeners.OnAccuracyListener, PedometerListeners.OnTimeTickListener {

    /**
     * 120000 ms between record ticks; initTimeSlots also divides it by 1000 to get the 120-second
     * spacing of the slot grid.
     */
    private static final int RECORD_INTERVAL = 1000 * 60 * 2;
    /**
     * 600000 ms between upload ticks, so about five record ticks happen per upload.
     */
    private static final int UPLOAD_INTERVAL = 1000 * 60 * 10;
    private Pedometer stepSensor;
    private int stepCount = 0;
    private AppContext appContext;
    /**
     * Static and set in onCreate, so it is shared by every receiver and callback and must not be
     * used before onCreate runs.
     */
    private static LocalBroadcastManager localBroadcastManager;

    private static final String ACTION_STEP_GO = "com.dongya.step_go";
    private static final String ACTION_STEP_SPORT = "com.dongya.step.sport";
    private static final String ACTION_STEP_SPORT_UPDATE = "com.dongya.step.sport.update";
    private static final String ACTION_TOAST = "com.dongya.toast";

    /** 将一天平分为720个2分钟的时间节点（秒） */
    private List<Long> timeSlots;

    public DongYaStepService() {

    }

    /**
     * Returning null means the service cannot be bound; it only runs as a started service.
     */
    @z
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // 创建计步器对象
        PedometerManager.init(getApplicationContext());
        stepSensor = PedometerManager.getPedometer();
        appContext = (AppContext) getApplicationContext();

        localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        // Restores the count saved for the current user, so steps not yet written as a record
        // survive a service restart.
        stepCount = appContext.getStepCount(appContext.getUserId());

        int num = stepSensor.getSensorType();
        // Listeners are attached only for sensor types 1 and 2; with any other type the pedometer
        // is still started but never calls back here.
        if (num == 1 || num == 2) {
            stepSensor.setStepCounterListener((PedometerListeners.OnStepCounterListener) this);
            stepSensor.setAccuracyListener((PedometerListeners.OnAccuracyListener) this);
            stepSensor.setAccelerometerListener((PedometerListeners.OnAccelerometerListener) this);
            stepSensor.setTimeTickListener((PedometerListeners.OnTimeTickListener) this);
        }

        // 启动传感器
        stepSensor.start();
        // Both timers first fire one full interval after creation, not at once.
        recordTimer.schedule(recordTask, RECORD_INTERVAL, RECORD_INTERVAL);
        uploadTimer.schedule(uploadTask, UPLOAD_INTERVAL, UPLOAD_INTERVAL);

        // Builds the slot grid before any record tick can need it; the record handler rebuilds it
        // on each tick anyway.
        initTimeSlots();

        // 注册本地广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_STEP_SPORT);
        // Receivers are registered on the local manager only, so only broadcasts sent inside this
        // app reach them.
        localBroadcastManager.registerReceiver(stepReceiver, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(ACTION_STEP_SPORT_UPDATE);
        localBroadcastManager.registerReceiver(sportUpdateReceiver, intentFilter2);

        super.onCreate();
    }

    /**
     * Slot i holds the base second plus 120 × (i + 1), so with base B, slot 0 is B + 120 and slot
     * 719 is B + 86400; each slot marks the end of a two-minute window.
     */
    private void initTimeSlots() {
        timeSlots = new ArrayList<>();
        for (int i = 0; i < 720; i++) {
            timeSlots.add(i, (getRoundedNowSeconds() + (RECORD_INTERVAL * (i + 1)) / 1000));
        }
    }

    @Override
    public void onDestroy() {
        // Stops the sensor, cancels both timers and unregisters both receivers, so no callback or
        // tick runs after destruction.
        super.onDestroy();
        stepSensor.stop();
        recordTimer.cancel();
        uploadTimer.cancel();
        localBroadcastManager.unregisterReceiver(stepReceiver);
        localBroadcastManager.unregisterReceiver(sportUpdateReceiver);

        // 通知 DongYaStepReceiver
        Intent intent = new Intent(this, DongYaStepReceiver.class);
        // Sends an explicit broadcast to DongYaStepReceiver as the last step of teardown.
        sendBroadcast(intent);
    }

    /** 计步传感器计步 */
    @Override
    public void onStep() {
        Log.e("动吖计步器(计步传感器)", "踩下脚步");
        // The count is saved on every step, and the broadcast value is read back from AppContext
        // rather than taken from the field.
        stepCount++;
        appContext.saveStepCount(appContext.getUserId(), stepCount);
        Intent intent = new Intent(ACTION_STEP_GO);
        intent.putExtra("stepNum", appContext.getStepCount(appContext.getUserId()));
        localBroadcastManager.sendBroadcast(intent);
    }

    /** 加速度传感器计步 */
    @Override
    public void onStepsAdded(int num) {
        Log.e("动吖计步器（加速度传感器）", "回调步数");
        // Adds a batch of steps at once; with num = 0 the count is saved and broadcast unchanged.
        stepCount = stepCount + num;
        appContext.saveStepCount(appContext.getUserId(), stepCount);
        Intent intent = new Intent(ACTION_STEP_GO);
        intent.putExtra("stepNum", appContext.getStepCount(appContext.getUserId()));
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Accuracy and time-tick callbacks are registered in onCreate but do nothing.
     */
    @Override
    public void onSensorAccuracy(int i) {
    }

    @Override
    public void onTimeTick(long l) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The returned value comes from the base Service implementation, which decides the restart
        // behaviour.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /** 每两分钟把步数存入数据库 */
    Timer recordTimer = new Timer();
    /**
     * Runs on the Timer's own thread, so it only posts message 1 and leaves record work to the
     * Handler.
     */
    TimerTask recordTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * 1：记录步数节点 2：上传运动数据
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A tick with no pending steps writes nothing, so two-minute windows without
                    // walking leave no row.
                    if (stepCount > 0 && stepCount != 0) {
                        StepRecord record = new StepRecord();
                        // The record's day start is the same base second used to build the slot
                        // grid.
                        record.setDayStart(String.valueOf(getRoundedNowSeconds()));
                        initTimeSlots();
                        // 找到当前时间所在的时间节点
                        for (int i = 0; i < timeSlots.size(); i++) {
                            // Compares the current time truncated to the minute with each slot;
                            // the first slot not earlier than it is the record time, e.g. with
                            // base B at B + 180 s the loop stops at i = 0 with slot B + 240, and
                            // at exactly B + 240 it stops at i = 1 with slot B + 240.
                            if (getMinuteSeconds() <= timeSlots.get(i)) {
                                record.setRecordTime("" + timeSlots.get(i));
                                break;
                            } else {
                                // At the last index the loop ends on slot 719 instead of reading
                                // past the list.
                                if (i + 1 >= 720) {
                                    if (i + 1 < 720) {
                                        if (getMinuteSeconds() > timeSlots.get(i) && getMinuteSeconds() < timeSlots.get(i + 1)) {
                                            record.setRecordTime("" + timeSlots.get(i + 1));
                                        }
                                    } else {
                                        record.setRecordTime("" + timeSlots.get(i));
                                    }
                                    break;
                                } else {
                                    // Catches a time strictly between two slots and assigns the
                                    // later one, so a record is always tagged with the end of its
                                    // window.
                                    if (getMinuteSeconds() > timeSlots.get(i) && getMinuteSeconds() < timeSlots.get(i + 1)) {
                                        record.setRecordTime("" + timeSlots.get(i + 1));
                                        break;
                                    }
                                }
                            }
                        }
                        record.setStepNum("" + stepCount);
                        StepRecordDao.insert(record, getApplicationContext());
                        Log.e("2分钟记录一个数据节点", "有步数记录一个节点\n时间：" + record.getRecordTime());
                        // After the insert the pending count is reset to zero and saved, so each
                        // record holds only the steps since the previous record.
                        stepCount = 0;
                        appContext.saveStepCount(appContext.getUserId(), stepCount);// 每两分钟清零步数
                    } else {
                        Log.e("2分钟记录一个数据节点", "没有步数不记录了");
                    }
                    break;
                case 2:
                    // Each upload tick stops and restarts the pedometer before reading the
                    // database.
                    if (stepSensor != null) {
                        stepSensor.stop();
                        stepSensor.start();
                    }
                    Log.e("10分钟上传一次数据", "");
                    // The list read here is passed as packed to the upload, so only these rows are
                    // deleted on success and rows inserted later stay for the next upload.
                    List<StepRecord> uploadRecords = StepRecordDao.queryAll(getApplicationContext());


                    List<String> mTempList = new ArrayList<>();
                    if (uploadRecords != null) {
                        if (uploadRecords.size() > 0) {
                            for (int i0 = 0; i0 < uploadRecords.size(); i0++) { /** 所有步数记录 */
                                // The first record seeds the date list; later records go through
                                // the duplicate check below.
                                if (mTempList.size() == 0 && i0 == 0) {
                                    mTempList.add(uploadRecords.get(i0).getRecordDate());
                                } else {
                                    /** 避免重复添加 */
                                    boolean has = false;
                                    for (int j = 0; j < mTempList.size(); j++) {
                                        // The flag is overwritten on each pass, so whether a date
                                        // is added depends on its comparison with the last
                                        // collected date.
                                        has = !mTempList.get(j).equals(uploadRecords.get(i0).getRecordDate());
                                    }
                                    if (has) {
                                        mTempList.add(uploadRecords.get(i0).getRecordDate());
                                    }
                                }
                            }
                        }

                        // The payload is an array of {recordDate, dataArray}, where dataArray
                        // holds {recordTime, stepNum} pairs for that date.
                        JSONArray dataArray = new JSONArray();
                        for (int i1 = 0; i1 < mTempList.size(); i1++) {
                            JSONObject dayObject = new JSONObject();
                            Log.e("第" + "+" + i1 + "天日期", "" + mTempList.get(i1));
                            try {
                                dayObject.put("recordDate", mTempList.get(i1));
                                JSONArray timeArray = new JSONArray();
                                List<StepRecord> records = StepRecordDao.queryAll(getApplicationContext());
                                // Reloads all records and keeps those matching the date, once for
                                // every collected date.
                                List<StepRecord> mStepRecordList = StepRecordDao.filterByDate(mTempList.get(i1), records, getApplicationContext());
                                for (int i = 0; i < mStepRecordList.size(); i++) {
                                    JSONObject timeObject = new JSONObject();
                                    timeObject.put("recordTime", mStepRecordList.get(i).getRecordTime());
                                    timeObject.put("stepNum", mStepRecordList.get(i).getStepNum());
                                    timeArray.put(timeObject);
                                }
                                dayObject.put("dataArray", timeArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dataArray.put(dayObject);
                        }
                        Log.e("打包好的数据格式", dataArray.toString());
                        // Nothing is uploaded when no dates were found; a toast broadcast reports
                        // it instead.
                        if (dataArray.length() > 0) {
                            uploadSportData(dataArray, uploadRecords);
                        } else {
                            Intent intent = new Intent(ACTION_TOAST);
                            intent.putExtra("toast", "没有新的运动数据，不上传");
                            localBroadcastManager.sendBroadcast(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /** 10分钟上传步行数据 */
    Timer uploadTimer = new Timer();
    /**
     * Like recordTask, it only posts message 2 so the upload starts from the Handler's thread.
     */
    TimerTask uploadTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    };
    /** 读取已保存的步数并广播 */
    private BroadcastReceiver stepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intent2 = new Intent(ACTION_STEP_GO);
            // Also resyncs the in-memory count with the saved one before broadcasting it.
            stepCount = appContext.getStepCount(appContext.getUserId());
            intent2.putExtra("stepNum", stepCount);
            localBroadcastManager.sendBroadcast(intent2);
        }
    };

    /**
     * Runs the same packing and upload as message 2 on demand, without restarting the pedometer.
     */
    private BroadcastReceiver sportUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            /** 直接获取数据库数据 */
            List<StepRecord> uploadRecords = StepRecordDao.queryAll(getApplicationContext());


            List<String> mTempList = new ArrayList<>();
            if (uploadRecords != null) {
                if (uploadRecords.size() > 0) {
                    for (int i0 = 0; i0 < uploadRecords.size(); i0++) { /** 所有步数记录 */
                        if (mTempList.size() == 0 && i0 == 0) {
                            mTempList.add(uploadRecords.get(i0).getRecordDate());
                        }else {
                            /** 避免重复添加 */
                            boolean has = false;
                            for (int j = 0; j < mTempList.size(); j++) {
                                has = !mTempList.get(j).equals(uploadRecords.get(i0).getRecordDate());
                            }
                            if (has) {
                                mTempList.add(uploadRecords.get(i0).getRecordDate());
                            }
                        }
                    }
                }

                JSONArray dataArray = new JSONArray();
                for (int i1 = 0; i1 < mTempList.size(); i1++) {
                    JSONObject dayObject = new JSONObject();
                    Log.e("第" +"+" + i1 + "天日期", "" + mTempList.get(i1));
                    try {
                        dayObject.put("recordDate", mTempList.get(i1));
                        JSONArray timeArray = new JSONArray();
                        List<StepRecord> records = StepRecordDao.queryAll(getApplicationContext());
                        List<StepRecord> mStepRecordList = StepRecordDao.filterByDate(mTempList.get(i1), records, getApplicationContext());
                        for (int i = 0; i < mStepRecordList.size(); i++) {
                            JSONObject timeObject = new JSONObject();
                            timeObject.put("recordTime", mStepRecordList.get(i).getRecordTime());
                            timeObject.put("stepNum", mStepRecordList.get(i).getStepNum());
                            timeArray.put(timeObject);
                        }
                        dayObject.put("dataArray", timeArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dataArray.put(dayObject);
                }
                Log.e("打包好的数据格式", dataArray.toString());
                // Empty data produces a toast broadcast instead of a request.
                if (dataArray.length() > 0) {
                    uploadSportData(dataArray, uploadRecords);
                } else {
                    Log.e("没有运动数据", "不执行上传");
                        Intent toastIntent = new Intent(ACTION_TOAST);
                        toastIntent.putExtra("toast", "没有新的运动数据,不执行上传");
                        localBroadcastManager.sendBroadcast(toastIntent);
                }
            }


        }
    };

    /**
     * Sends the packed array with the user id as a POST form; packed is kept by the callback so
     * the exact uploaded rows can be deleted later.
     */
    private void uploadSportData(JSONArray sportArray, final List<StepRecord> packed) {
        try {
            x request = appContext.createRequest("POST", "http://steps.example/action/twojson/sports.jsp")
                    .add("action", "autoUploadSportData")
                    .add("userid", String.valueOf(appContext.getUserId()))
                    .add("sportArray", sportArray.toString())
            .build();
            // The reply arrives through the callback; an exception while building or sending is
            // printed and swallowed with no toast.
            appContext.getHttpUtil().execute("http://steps.example/action/twojson/sports.jsp", request, false, new HttpUtil.Callback() {
                @Override
                public void onSuccess(boolean b, JSONObject jsonObject) {
                    handleUploadResult(jsonObject, packed);
                }

                @Override
                public void onFailure(boolean b, JSONObject jsonObject) {
                    // A failed request keeps the records, so they are sent again on the next
                    // upload.
                    Intent toastIntent = new Intent(ACTION_TOAST);
                    toastIntent.putExtra("toast", "上传运动数据失败");
                    localBroadcastManager.sendBroadcast(toastIntent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleUploadResult(JSONObject jsonObject, List<StepRecord> packed) {
        // A missing or false "type" counts as not successful.
        if (jsonObject.optBoolean("type", false)) {
            Log.e("上传成功", jsonObject.toString());
            Intent toastIntent = new Intent(ACTION_TOAST);
            toastIntent.putExtra("toast", "上传运动数据成功");
            localBroadcastManager.sendBroadcast(toastIntent);
            /** 上传完删除已上传的记录 */
            StepRecordDao.delete(packed, getApplicationContext());

            // After a successful upload a bubble broadcast carries the bubble_task_finished string
            // array.
            Intent intent = new Intent("com.dongya.bubble");
            intent.putExtra("myBubble", appContext.getResources().getStringArray(R.array.bubble_task_finished));
            localBroadcastManager.sendBroadcast(intent);

        } else if (jsonObject.optString("msg", "").equals("上传时间格式不正确")) {
            // A reply saying the upload time format is wrong also discards the packed records, so
            // they are not resent on every tick.
            StepRecordDao.delete(packed, getApplicationContext());
            Log.e("时间格式不正确", "删除已上传的记录");
            // The broadcast sends the current in-memory count, which is not changed here.
            Intent intent = new Intent(ACTION_STEP_GO);
            intent.putExtra("stepNum", stepCount);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * @return 当前日期起点的秒数，用作时间节点的基准 */
    private long getRoundedNowSeconds() {
        long timeMillis = System.currentTimeMillis();
        // Formats the current time with DateUtil and parses it back, so the result keeps only what
        // that format holds, and converts it to seconds.
        long roundedTimeMillis = DateUtil.parseDate(DateUtil.formatDate(timeMillis));
        return roundedTimeMillis / 1000;
    }

    private long getMinuteSeconds() {
        // Formatting to minutes and parsing back drops seconds and milliseconds, so 10:03:45
        // becomes the epoch second of 10:03:00.
        String str = formatMinute(System.currentTimeMillis());
        long a = parseMinute(str);
        return a / 1000;
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatMinute(long time) {
        // A new formatter is made on each call and uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * 将 yyyy-MM-dd HH:mm 格式的时间转为毫秒时间戳，解析失败时返回 -28800000
     */
    public static long parseMinute(String time) {
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The value is returned as-is when parsing fails, after the exception is printed.
        long p = -28800000L;
        try {
            p = parser.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return p;
    }
}
