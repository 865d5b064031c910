/*
 * Runs as a long-lived Android service that counts the user's steps, keeps them in a local step
 * database and posts them to a REST endpoint. The step source comes from the device id stored for
 * the step task: the phone pedometer feeds stepCount through listener callbacks, a paired
 * Bluetooth device reports its own totals, and other devices have their data fetched from the
 * server. Two Timers post messages 1 and 2 to a Handler, which drive periodic saving and
 * uploading. Today's phone total is the database sum for today plus the unsaved stepCount, and it
 * is shown through a local broadcast and an ongoing notification.
 */
package com.galrarix.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import com.ble.BleConnectManager;
import com.ly.BlueToothManager;
import com.galrarix.db.step.DBDataStep;
import com.galrarix.db.step.StepInfoDTO;
import com.galrarix.app.basic.GuideActivity;
import com.galrarix.app.basic.LoginActivity;
import com.galrarix.app.basic.StartActivity;
import com.galrarix.app.bluetooth.BlueUtil;
import com.galrarix.app.bluetooth.mojieke.BluetoothStepNumberUtil;
import com.galrarix.app.home.MainActivity;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.config.UserInfoCache;
import com.zendaza.dongya.service.DongYaStepReceiver;
import com.galrarix.preferences.target.TargetPreferences;
import com.galrarix.pedometer.PedometerFactory;
import com.galrarix.pedometer.PedometerManager;
import com.galrarix.pedometer.listener.StepCountListener;
import com.galrarix.pedometer.listener.StepDownListener;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.manger.ApplicationController;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.databean.task.BeanGetTaskRemote;
import com.galrarix.network.databean.task.BeanPostStepData;
import com.galrarix.network.databean.task.BeanPutAddDevice;
import com.galrarix.view.myhandler.NewDialog;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.shared.step.PreferncesStepDevice;
import com.galrarix.preferences.device.DeviceMacStore;
import com.galrarix.network.NetWorkUtil;
import com.zendaza.dongya.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both pedometer listener interfaces so one object receives single-step events, batched
 * step counts and cumulative sensor totals from pedometerManager.
 */
public class DongYaStepService extends Service implements StepDownListener,
        StepCountListener {
    /**
     * Also used as the key for the Bluetooth listener, so the same string is used to add it in
     * loadDeviceSteps and to remove it in initStepSource.
     */
    String logTag = "DongYaStepService";
    /**
     * 服务的标示
     */
    public static final String serviceAction = "com.dongya.dongYaStep.Service";
    /**
     * 判断service如何启动的方式的键
     */
    public static final String typeKey = "type";
    /**
     * "打开应用"的启动
     */
    public static final String openType = "open";
    /**
     * 开机或“唤醒”的启动
     */
    public static final String loginType = "login";
    /**
     * Timer period in milliseconds: 10 * 1000 = 10,000 ms. The first run comes after one full
     * period.
     */
    private static final int twoMinutePeriod = 10 * 1000;
    /**
     * Upload timer period in milliseconds, 40,300 ms, used both as the initial delay and as the
     * repeat interval.
     */
    private static final int tenMinutePeriod = 40300;
    /**
     * Static, so every instance of the service shares the manager set in onCreate. Both broadcast
     * helpers use it.
     */
    static LocalBroadcastManager broadcastManager;
    NewDialog dialog;
    ApplicationController application;
    /**
     * Used as the notification id for startForeground, both here and in AssistService. This keeps
     * it separate from notificationId used by updateNotification.
     */
    private final int processId = android.os.Process.myPid();
    int pendingSteps = 0;
    /**
     * 记录与上次步伐记录的差距,解决粒度问题
     */
    private int stepCount = 0;
    /**
     * Holds the value returned by pedometerManager.init and stays -1 until initPedometer runs. It
     * is written into each saved record's otherone field.
     */
    private int sensorMode = -1;
    /**
     * Not epoch time. It is the current day, hour, minute, second and millisecond digits read as
     * one long number (format ddHHmmssSSS).
     */
    private long lastStepTime = 0;
    /**
     * How much of the sensor total above the stored baseline has already been added to stepCount.
     * Subtracting it keeps the same steps from being counted twice; it is reset to 0 whenever a
     * record is saved.
     */
    private long stepCountBase = 0;
    /**
     * The last sensor total and the time passed with it. saveStepRecord persists them as the new
     * baseline.
     */
    private long lastRecordTime = 0;
    private long bootStepNum = 0;
    private Notification notification = null;
    private NotificationManager notificationManager = null;
    /**
     * Id of the ongoing step notification, so it can be replaced in place or cancelled.
     */
    private int notificationId = 1;
    /**
     * Set just before an upload request is sent and cleared if building the request throws.
     */
    boolean uploading = false;
    /**
     * JSON text of the last step payload sent. An identical payload is not sent again.
     */
    String lastUploadData = "";
    /**
     * Counts upload calls in phone mode. See uploadSteps for how it triggers a pedometer restart.
     */
    private int syncCounter = 0;
    private DBDataStep recordDatabase;
    private PedometerManager pedometerManager;
    /**
     * 2分钟记录步数的定时器
     */
    private Timer twoMinuteTimer;
    /**
     * 10分钟记录步数的定时器
     */
    private Timer tenMinuteTimer;
    /**
     * 相关操作的handler
     */
    private Handler handler;
    /*
    判断手机的sensor方式
     */
    private static final int sensorTypeOne = 1;
    private static final int sensorTypeTwo = 2;
    /**
     * Set only in loadDeviceSteps for the handset device. It is null in every other mode, so the
     * null checks before use are needed.
     */
    private BlueToothManager bluetoothClient = null;
    /**
     * Non-null only while the bind to AssistService is pending. onServiceConnected unbinds it and
     * clears it.
     */
    private AssistConnection assistConnection;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so clients get no binder.
        return null;
    }

    @Override
    public void onCreate() {
        // The application context must be the ApplicationController subclass; many calls below use
        // it as the Context.
        application = (ApplicationController) getApplicationContext();
        broadcastManager = LocalBroadcastManager.getInstance(application);
        notificationManager = (NotificationManager) application
                .getSystemService(Context.NOTIFICATION_SERVICE);

        DYUtilLog.d(logTag, "Service开启－Handler");
        // The handler must exist before the timers are scheduled, because both TimerTasks post to
        // it.
        initHandler();

        DYUtilLog.d(logTag, "Service开启－Timer");
        startTimers();

        DYUtilLog.d(logTag, "Service开启－初始化计步器");
        // The pedometer is initialised before initStepSource, because in phone mode uploadSteps
        // checks pedometerManager and would otherwise build a second one.
        initPedometer();
        initStepSource();
        super.onCreate();
        startForegroundCompat();
        // Passes 1 only to get past the stepNum <= 0 check in updateNotification. The title shows
        // getTodaySteps(), not this argument.
        updateNotification(1);
        getDatabase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the unsaved stepCount to the database before the sensor stops, so steps since the
        // last timer save are kept.
        closePedometer();
        stopTimers();
        // Sends an explicit broadcast to DongYaStepReceiver as the service goes down.
        sendBroadcast(new Intent(this, DongYaStepReceiver.class));
        if (bluetoothClient != null) {
            bluetoothClient.close();
        }
        BleConnectManager.getInstance(ApplicationController.getInstance()).release();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base Service implementation returns START_STICKY (START_STICKY_COMPATIBILITY for
        // very old target SDKs), so the system recreates the service after killing it.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    public void startForegroundCompat() {
        // Below API 18 the service becomes foreground directly with the visible notification. From
        // API 18 on it binds AssistService, and both services go foreground with the same id in
        // AssistConnection.onServiceConnected.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(processId, createForegroundNotification());
        } else {
            // Reuses a connection that has not been unbound yet instead of binding twice.
            if (assistConnection == null) {
                assistConnection = new AssistConnection();
            }
            bindService(new Intent(this, AssistService.class),
                    assistConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private Notification createForegroundNotification() {
        // 定义Forefround Notification点击之后的目标Activity
        PendingIntent deleteIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, StartActivity.class), 0);
        Notification notification = null;
        Notification.Builder nBuilder = new Notification.Builder(application)
                .setContentTitle(application.getString(R.string.app_name))
                .setContentText(application.getString(R.string.app_name) + "正在运行")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(deleteIntent)
                .setTicker(application.getString(R.string.app_name))
                .setAutoCancel(true).setDefaults(Notification.DEFAULT_LIGHTS);
        // getNotification is the pre-API-16 form of build(); both produce the Notification from
        // the builder.
        notification = nBuilder.getNotification();

        return notification;
    }

    /**
     * 开始计时器
     */
    private void startTimers() {
        DYUtilLog.d(logTag, "2分钟定时任务初始化");
        // 数据统计
        if (twoMinuteTimer != null) {
            DYUtilLog.d(logTag, "2分钟定时任务--cancel");
            twoMinuteTimer.cancel();
        }
        DYUtilLog.d(logTag, "2分钟定时任务--new");
        twoMinuteTimer = new Timer();
        twoMinuteTimer.schedule(new TwoMinuteTask(), twoMinutePeriod,
                twoMinutePeriod);

        DYUtilLog.d(logTag, "10分钟定时任务初始化");
        // 数据上传
        if (tenMinuteTimer != null) {
            DYUtilLog.d(logTag, "10分钟定时任务--cancel");
            tenMinuteTimer.cancel();
        }
        DYUtilLog.d(logTag, "10分钟定时任务--new");
        tenMinuteTimer = new Timer();
        tenMinuteTimer.schedule(new TenMinuteTask(), tenMinutePeriod,
                tenMinutePeriod);

    }

    /**
     * 关闭计时器
     */
    private void stopTimers() {
        if (twoMinuteTimer != null) {
            twoMinuteTimer.cancel();
            // Nulled after cancelling because a cancelled Timer cannot be scheduled again.
            // startTimers then builds a new one.
            twoMinuteTimer = null;
            DYUtilLog.d(logTag, "closedAppPedometer-->timerRecords--close");
        }
        if (tenMinuteTimer != null) {
            DYUtilLog.d(logTag, "closedAppPedometer-->timerUploads--close");
            tenMinuteTimer.cancel();
            tenMinuteTimer = null;
        }
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        handler = new StepHandler(this);
    }

    /**
     * 对启动类型与手机类型进行归类处理
     */
    final void initStepSource() {
        // In phone mode any Bluetooth link set up for this service is dropped: BLE registration
        // for this class and the handset listener registered under logTag. In phone mode
        // uploadSteps reads the database and ignores its argument, so 0 is only a placeholder.
        if (isPhoneStepMode()) {
            BleConnectManager.getInstance(ApplicationController.getInstance()).unregister(
                    DongYaStepService.class);

            if (bluetoothClient != null) {
                bluetoothClient.removeListener(logTag);
            }
            uploadSteps(0);
        } else {
            loadDeviceSteps();
        }
    }

    /**
     * 检查是否有计步器的传感器
     *
     * @return 是否有计步器
     */
    final boolean checkStepSensor() {
        // True when the platform declares a hardware step counter sensor
        // (PackageManager.FEATURE_SENSOR_STEP_COUNTER).
        return application.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }

    /**
     * 获取远程手环记录
     */
    final void fetchRemoteTask() {
        // Without a saved login token or a network connection nothing is requested; an empty
        // networkAvailable result is treated as no connection.
        if (PreferncesBasicInfo.getAppLastToken().equals("")) {
            return;
        }
        if (NetWorkUtil.networkAvailable(application).equals("")) {
            return;
        }
        BeanGetTaskRemote getRemote = new BeanGetTaskRemote();
        getRemote.setActionName("task/remote/data/");
        // The task id is sent only when a step task is cached in ApplicationController. Otherwise
        // the request goes out without it, and RemoteTaskCallback handles the reply.
        if (ApplicationController.getStepTask() != null) {
            getRemote.setTask_id(ApplicationController.getStepTask().getTask_id() + "");
        }
        getRemote.setToken(PreferncesBasicInfo.getAppLastToken());
        RCRequestNetwork.NetWorkGetData(application, getRemote, Request.Method.GET,
                "rest/3.0/", new RemoteTaskCallback(this));
    }

    /**
     * 记录步数记录数据库操作
     */
    public DBDataStep getDatabase() {
        DYUtilLog.d(logTag, "使用数据库");
        // A closed DBDataStep is replaced with a new one, so callers always get an instance that is
        // not closed.
        if (recordDatabase == null) {
            DYUtilLog.d(logTag, "使用数据库为NUll，初始化");
            recordDatabase = new DBDataStep(application);
        } else {
            DYUtilLog.d(logTag, "使用数据库不为空");
            if (recordDatabase.isclose()) {
                DYUtilLog.d(logTag, "使用数据库不为空,但Close，重新NEW");
                recordDatabase = new DBDataStep(application);
            } else {
                DYUtilLog.d(logTag, "使用数据库不为空,没有Close");
            }
        }
        return recordDatabase;
    }

    /**
     * 判断是否领取计步任务
     */
    private boolean hasClaimedTask() {
        // A claimed task is recorded as a moving-target id above 0 in the step database, so 0 or a
        // negative id means no task.
        return DBDataStep.getMovingTargetId(application) > 0;

    }

    /**
     * 是否为手机计步
     *
     * @return boolean
     */
    private boolean isPhoneStepMode() {
        // Each of these mode checks reads the stored device id for the step task again on every
        // call, so a device change takes effect without restarting the service.
        return (PreferncesStepDevice.getUserDeviceID(TaskAndDeviceUtils.StepTaskID) == TaskAndDeviceUtils.Device_ID_Phone);
    }

    /**
     * 是否为远渡手串计步
     *
     * @return boolean
     */
    private boolean isRemoteHandsetMode() {
        return (PreferncesStepDevice.getUserDeviceID(TaskAndDeviceUtils.StepTaskID) == TaskAndDeviceUtils.Device_ID_YD);
    }

    /**
     * 是否为魔集客耳机计步
     *
     * @return boolean
     */
    private boolean isMagicEarphoneMode() {
        return (PreferncesStepDevice.getUserDeviceID(TaskAndDeviceUtils.StepTaskID) == TaskAndDeviceUtils.Device_ID_MJK_ANDROID);
    }

    /**
     * 是否为IOS类型设备绑定的魔集客耳机计步
     *
     * @return boolean
     */
    private boolean isIosMagicEarphone() {
        return (PreferncesStepDevice.getUserDeviceID(TaskAndDeviceUtils.StepTaskID) == TaskAndDeviceUtils.Device_ID_MJK_IOS);
    }

    /**
     * 初始化计步
     */
    private void initPedometer() {
        DYUtilLog.d(logTag, "initAppPedometer-->(pedometerManager == null)"
                + (pedometerManager == null));
        // The manager is created and its listeners are registered only once. start() runs on every
        // call, so uploadSteps can call this again to restart sensing.
        if (pedometerManager == null) {
            // The default display height is passed to init. The mode it returns decides the
            // listener registration below.
            int screenHeight = ((WindowManager) application
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight();
            pedometerManager = PedometerFactory.create();
            int model = pedometerManager.init(screenHeight);
            sensorMode = model;
            DYUtilLog.d(logTag, "动吖计步器(计步传感器)-初始化监听" + model);
            // Both known modes register the same two listeners. Any other return value leaves no
            // listener registered, though start() is still called.
            if (model == sensorTypeOne) {
                pedometerManager.setStepDownListener((StepDownListener) this);
                pedometerManager.setStepCountListener((StepCountListener) this);
            } else if (model == sensorTypeTwo) {
                pedometerManager.setStepDownListener((StepDownListener) this);
                pedometerManager.setStepCountListener((StepCountListener) this);
            }
        }
        pedometerManager.start();
    }

    @Override
    public void onStepDown() {
        long nowTime = Long.parseLong(DYJavaUtil.getNowDate("ddHHmmssSSS"));
        DYUtilLog.d(logTag, "动吖计步器(计步传感器)-踩下脚步" + nowTime);
        // Steps less than 100 apart are dropped. For example, 12103015250 (day 12, 10:30:15.250)
        // then 12103015400 differ by 150 and count, while 12103015300 would differ by 50 and be
        // ignored. The nowTime < lastStepTime case lets a step through when the day digits wrap
        // back at month start.
        if (nowTime - lastStepTime > 100 || nowTime < lastStepTime) {
            stepCount++;
            // Each accepted step broadcasts the new total for today at once. The database write
            // waits for the next timer save.
            broadcastTodaySteps();
            lastStepTime = nowTime;
        }
    }

    @Override
    public void onStepCount(int count) {
        long nowTime = Long.parseLong(DYJavaUtil.getNowDate("ddHHmmssSSS"));
        DYUtilLog.d(logTag, "动吖计步器（加速度传感器）-回调步数" + nowTime);
        // 两次步之间要超过100毫秒
        if (nowTime - lastStepTime > 100 || nowTime < lastStepTime) {
            // Here the callback delivers several steps at once, and the whole batch is added under
            // the same 100-unit gap rule.
            stepCount += count;
            broadcastTodaySteps();
            lastStepTime = nowTime;
        }

    }

    /**
     * num is the cumulative sensor total. bootStepNum and lastRecordTime are stored first so
     * saveStepRecord can persist them as the next baseline whichever branch runs.
     */
    private void calculateStepsSinceBoot(long num, long time) {
        bootStepNum = num;
        lastRecordTime = time;
        long timeSinceBootMillis = SystemClock.elapsedRealtime();
        DYUtilLog.d(logTag, "最后开机世界->" + timeSinceBootMillis + "<-是否在今天>"
                + (millisSinceMidnight() > timeSinceBootMillis));
        // This branch runs only when the saved baseline is from today (yyyyMMdd as a number).
        if (com.galrarix.shared.PreferncesBasicInfo.getStepCountertime() > 0
                && com.galrarix.shared.PreferncesBasicInfo.getStepCountertime() == Long.parseLong(DYJavaUtil
                .getNowDate("yyyyMMdd"))) {
            DYUtilLog.d(logTag, "计步存储最后日期是是今天->" + com.galrarix.shared.PreferncesBasicInfo.getStepCountertime() + "<->"
                    + com.galrarix.shared.PreferncesBasicInfo.getStepCounterAll());
            Date nowTime = new Date();
            // If the stored timestamp lies further back than the time since boot, the whole sensor
            // total num becomes the session count and the base.
            if (nowTime.getTime() - com.galrarix.shared.PreferncesBasicInfo.getStepCounterTimestamp() > timeSinceBootMillis) {
                stepCount = (int) num;
                stepCountBase = num;
                DYUtilLog.d(logTag, "计步存储最后日期是是今天-1->stepNum:" + stepCount
                        + "<-countNumber->" + stepCountBase + "<-num->" + num);
                broadcastTodaySteps();
            } else if (num - com.galrarix.shared.PreferncesBasicInfo.getStepCounterAll() > 0
                    && com.galrarix.shared.PreferncesBasicInfo.getStepCounterAll() > 0) {
                stepCount += (num - com.galrarix.shared.PreferncesBasicInfo.getStepCounterAll() - stepCountBase);
                stepCountBase = num - com.galrarix.shared.PreferncesBasicInfo.getStepCounterAll();
                DYUtilLog.d(logTag, "计步存储最后日期是是今天-2->stepNum:" + stepCount
                        + "<-countNumber->" + stepCountBase + "<-num->" + num);
                broadcastTodaySteps();
            } else {
                DYUtilLog.d(logTag, "计步存储最后日期是是今天-3->stepNum:" + stepCount
                        + "<-countNumber->" + stepCountBase + "<-num->" + num);
                // When num is not above the stored total, or no total is stored, the current
                // reading becomes the new baseline and nothing is counted.
                com.galrarix.shared.PreferncesBasicInfo.saveStepCounterInfo(num, time);
            }
        } else {// 开机时间有效期
            DYUtilLog.d(logTag, "开机时间在今天,计步全部是今天的" + com.galrarix.shared.PreferncesBasicInfo.getStepCountertime());
            // Midnight is later than the boot time when the device has been up for less time than
            // has passed today. In that case num is counted whole as today's steps; otherwise num
            // only becomes the saved baseline.
            if (millisSinceMidnight() > timeSinceBootMillis) {
                stepCount = (int) num;
                stepCountBase = num;
                DYUtilLog.d(logTag, "开机时间在今天,计步全部是今天的-4->stepNum:" + stepCount
                        + "<-countNumber->" + stepCountBase + "<-num->" + num);
                broadcastTodaySteps();
            } else {
                DYUtilLog.d(logTag, "开机时间在今天,计步全部是今天的-5->stepNum:" + stepCount
                        + "<-countNumber->" + stepCountBase + "<-num->" + num);
                com.galrarix.shared.PreferncesBasicInfo.saveStepCounterInfo(num, time);
            }
        }

    }

    private long millisSinceMidnight() {
        long millisSinceMidnight = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date;
        try {
            // Parses today's date with zeroed time fields to get local midnight. At 08:30 the
            // result is 30,600,000 ms.
            date = sdf.parse(DYJavaUtil.getNowDate("yyyyMMdd") + "000000000");
            Date nowTime = new Date();
            millisSinceMidnight = nowTime.getTime() - date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millisSinceMidnight;
    }

    @Override
    public void onStepCountChanged(long countNumber, long timeSinceBootMillis) {
        DYUtilLog.d(logTag,
                "动吖计步器(计步传感器)" + DYJavaUtil.getNowDate("ddHHmmssSSS"));
        // The cumulative sensor total and the time passed with it go straight into the baseline
        // logic above.
        calculateStepsSinceBoot(countNumber, timeSinceBootMillis);
    }

    private void closePedometer() {
        DYUtilLog.d(logTag, "closedAppPedometer");
        saveStepRecord();
        pedometerManager.stop();
    }

    /**
     * 记录数据
     */
    public void saveStepRecord() {
        // Step sync is switched off unless a task is claimed and the phone or the earphone counts.
        if (!hasClaimedTask() || !isPhoneStepMode() && !isMagicEarphoneMode()) {
            UserInfoCache.setStepSyncEnabled(false);
        }
        // Refreshes the notification before stepCount is cleared. getTodaySteps reads the database
        // plus stepCount, and both are added up at this point, so the total is still right.
        updateNotification(stepCount);
        StepInfoDTO info = new StepInfoDTO();
        info.setDate(DYJavaUtil.getNowDate("yyyyMMdd"));
        info.setIsuplod(0);
        info.setFromtype(0);
        // Dividing yyyyMMddHHmm by 10 drops the last minute digit, so 12:30 through 12:39 share
        // one time bucket.
        info.setTimes(Long
                .parseLong(DYJavaUtil.getNowDate("yyyyMMddHHmm")) / 10);
        info.setStep((long) stepCount);
        // Comma-separated diagnostics: sensor mode, device model and last upload time.
        info.setOtherone(sensorMode + "," + android.os.Build.MODEL + ","
                + DBDataStep.getLastUploadTime(application));

        getDatabase().addStepInfo(info);// 记录到数据库
        // stepCount and its base are cleared only after the record is added. getTodaySteps sums
        // the database and stepCount, so this avoids counting the saved steps twice.
        stepCount = 0;
        stepCountBase = 0;

        // Persists the latest sensor total as the new stored total, matching stepCountBase = 0. In
        // the example above, after saving at num 5045 the stored total becomes 5045 and counting
        // restarts from there.
        com.galrarix.shared.PreferncesBasicInfo.saveStepCounterInfo(bootStepNum, lastRecordTime);
        DYUtilLog.d(logTag, "10S记录一个数据节点-有步数记录一个节点\n时间："
                + info.getTimes());

    }

    /**
     * 更新通知栏
     *
     * @param stepNum 步数
     */
    private void updateNotification(int stepNum) {
        if (!UserInfoCache.isNotificationEnabled()) {
            // Cancels only if this service has built a notification before. Otherwise there is
            // nothing under notificationId to remove.
            if (notificationManager != null && notification != null) {
                notificationManager.cancel(notificationId);
            }
            return;
        }
        if (stepNum <= 0) {
            return;
        }
        Intent intent;
        // Opens MainActivity when any activity is alive and StartActivity from a cold state.
        // SINGLE_TOP reuses a MainActivity already at the top.
        if (ApplicationController.getActivityManager().getActivityCount() > 0) {
            intent = new Intent();
            intent.setClass(application, MainActivity.class);
        } else {
            intent = new Intent(application, StartActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Uses the current uptime as the request code so each refresh gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces extras on a matching one.
        PendingIntent pendingIntent = PendingIntent.getActivity(application,
                (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder mBuilder = new Notification.Builder(application)
                .setContentTitle(
                        "今日：" + getTodaySteps()
                                + "步"
                                + (TargetPreferences.getTargetValue().equals("") ? "" : "\t目标："
                                + TargetPreferences.getTargetValue() + "步"))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("我在这里计步更准确哦，可在应用设置中关闭")
                .setContentIntent(pendingIntent)
                .setTicker(application.getString(R.string.remind_ticker))
                .setAutoCancel(false);
        notification = mBuilder.build();
        // Ongoing and no-clear, so the user cannot swipe it away; only cancel with notificationId
        // removes it.
        notification.flags = Notification.FLAG_ONGOING_EVENT
                | Notification.FLAG_NO_CLEAR;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * 上传安卓自带记步数据的记步
     *
     * @param stepNum 蓝牙设备的步数
     */
    final void uploadSteps(final int stepNum) {
        // Checks in order network, login, claimed task and a supported step mode. The first one
        // that fails ends the call without uploading.
        if (NetWorkUtil.networkAvailable(this.application).equals("")) {
            DYUtilLog.d(logTag, "没有网络，不上传数据");
            return;
        }
        if (PreferncesBasicInfo.getAppLastToken().equals("") || PreferncesBasicInfo.getLastUserId() <= 0) {
            DYUtilLog.d(logTag, "没有登陆，不上传数据");
            return;
        }

        DYUtilLog.d(logTag, "10分钟上传一次数据－已经登陆");
        if (DBDataStep.getMovingTargetId(application) <= 0) {
            DYUtilLog.d(logTag, "没有领取任务，不上传数据");
            return;
        }
        DYUtilLog.d(logTag, "10分钟上传一次数据－领取了任务");
        if (!isPhoneStepMode() && !isRemoteHandsetMode()
                && !isMagicEarphoneMode()) {
            DYUtilLog.d(logTag, "不是手机计步,也不是远渡手串,也不是魔集客耳机，不上传数据");
            return;
        }
        if (isPhoneStepMode()) {// 手机计步步数数据提交
            DYUtilLog.d(logTag, "10分钟上传一次数据－是手机计步");
            if (pedometerManager != null) {
                // Restarts sensing on every 7th call in phone mode. The counter steps 0 to 6 over
                // six calls, and the call that finds 6 resets it to 0 and calls start().
                if (syncCounter <= 5) {
                    syncCounter++;
                } else {
                    syncCounter = 0;
                    pedometerManager.start();
                }
            } else {
                DYUtilLog.d(logTag, "初始化计步器");
                initPedometer();
            }
        }
        DYUtilLog.d(logTag, "10分钟上传一次数据－－－－－－－－－－上传数据");
        try {
            JSONArray datas = null;
            if (isPhoneStepMode()) {// 手机计步步数数据提交
                // Phone data is read from the database starting at the last upload time if one
                // exists, otherwise from today's date. A null result stops the upload.
                if (DBDataStep.getLastUploadTime(application) > 0) {
                    DYUtilLog.d(logTag, "上传数据-有最后上传数据："
                            + DBDataStep.getLastUploadTime(application));
                    datas = getDatabase().getStepNumberFromDates(
                            DBDataStep.getLastUploadTime(application) + "");
                } else {
                    DYUtilLog.d(logTag, "上传数据-没有最后上传数据：");
                    datas = getDatabase().getStepNumberFromDates(
                            DYJavaUtil.getNowDate("yyyyMMdd"));
                }
                if (datas == null) {
                    DYUtilLog.d(logTag, "上传数据-数据为NULL异常不上传");
                    return;
                }
            } else {
                if (!isRemoteHandsetMode() && !isMagicEarphoneMode()) {
                    return;
                }
                // 蓝牙穿戴设备步步数数据提交
                datas = new JSONArray();
                JSONObject stepInfo = new JSONObject();
                stepInfo.put("dt", DYJavaUtil.getNowDate("yyyyMMdd"));
                stepInfo.put("steps", stepNum);
                datas.put(stepInfo);
            }
            if (datas != null) {
                // A payload identical to the last one is skipped. lastUploadData is set before the
                // request is sent and cleared if the request fails, so failed data is sent again.
                if (lastUploadData.equals(datas.toString())) {
                    DYUtilLog.d(logTag, "上传数据-数据无添加不上传》uploadDateTemp"
                            + lastUploadData + "<--datas.toString()>"
                            + datas.toString());
                } else {
                    // The text is stored even when the array is empty, so an empty "[]" payload is
                    // skipped on later calls without logging it again.
                    lastUploadData = datas.toString();
                    DYUtilLog.d(logTag, "上传数据=" + datas.toString());
                    if (datas.length() <= 0) {
                        DYUtilLog.d(logTag, "上传数据-无数据不上传");
                    } else {
                        uploading = true;
                        BeanPostStepData postStepData = new BeanPostStepData();
                        // The payload carries the moving-target id as target_id. UploadCallback
                        // receives the server reply.
                        postStepData.setIs_full("1");
                        postStepData.setTarget_id(DBDataStep.getMovingTargetId(application) + "");
                        postStepData.setTask_id("3000");
                        postStepData.setToken(PreferncesBasicInfo.getAppLastToken());
                        postStepData.setActionName("task/step/data/");
                        postStepData.setSteps(datas.toString());
                        RCRequestNetwork.NetWorkGetData(application,
                                postStepData, Request.Method.POST,
                                "rest/3.0/", new UploadCallback(this));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            uploading = false;
        }
    }

    /**
     * 加载步数数据
     */
    private void loadDeviceSteps() {
        if (isPhoneStepMode()) {
            DYUtilLog.d(logTag, "不是手机计步，不上取数据");
            return;
        }
        // The handset needs a stored MAC and BLE support on the phone. Without BLE the user is
        // told and the method stops; with them a listener keyed by logTag is added and a
        // connection is started.
        if (isRemoteHandsetMode()) {
            DYUtilLog.d(logTag, "是远渡手串计步1");
            String mac = DeviceMacStore.getMac(TaskAndDeviceUtils.Device_ID_YD);
            if (mac.equals("")) {
                DYUtilLog.d(logTag, "是远渡手串计步-无MAC");
                return;
            } else if (!BlueUtil.checkPhoneSupportBLE(application)) {// 手机不支持蓝牙
                DYUtilLog.d(logTag, "是远渡手串计步-当前设备不支持BLE");
                showUnsupportedDialog(TaskAndDeviceUtils.Device_ID_YD);
                return;
            }
            DYUtilLog.d(logTag, "是远渡手串计步-有MAC－" + mac);
            bluetoothClient = BlueToothManager.getInstance();
            bluetoothClient.init(application, mac);
            bluetoothClient.addListener(logTag, new DeviceCallback(this, mac));
            // Stored in a static field of BlueToothManager before connect() is called.
            BlueToothManager.currentMac = mac;
            bluetoothClient.connect();
        }
        // The earphone branches run only when the handset branch did not return early. In handset
        // mode neither branch matches and the final else is skipped, so the handset is never
        // looked up on the server too.
        if (isIosMagicEarphone()) {
            DYUtilLog.d(logTag, "是魔集客耳机计步-当前使用的是IOS类型设备");
            showUnsupportedDialog(TaskAndDeviceUtils.Device_ID_MJK_IOS);
        } else if (isMagicEarphoneMode()) {
            DYUtilLog.d(logTag, "是魔集客耳机计步");
            String mac = DeviceMacStore.getMac(TaskAndDeviceUtils.Device_ID_MJK_ANDROID);
            if (mac.equals("")) {
                DYUtilLog.d(logTag, "是魔集客耳机计步-无MAC");
            } else {
                DYUtilLog.d(logTag, "是魔集客耳机计步-有MAC－" + mac);
                BleConnectManager.getInstance(ApplicationController.getInstance()).bind(
                        mac, new BindCallback(this, mac));
                // When the earphone already saved a total today, that total is uploaded at once
                // instead of waiting for the device.
                if (BluetoothStepNumberUtil.getLastSaveTime(mac) == Long
                        .parseLong(DYJavaUtil.getNowDate("yyyyMMdd"))) {
                    uploadSteps(BluetoothStepNumberUtil.getAllStep(mac));
                }
            }
        } else if (!isRemoteHandsetMode()) {// 其他设备：服务器取得的远程手环记录
            fetchRemoteTask();
        }
    }

    final void showUnsupportedDialog(int typeKey) {
        // No dialog while the start, login or guide screen is in front, or while an earlier dialog
        // from this service is still showing.
        Activity activity = ApplicationController.getActivityManager().currentActivity();
        if (activity instanceof StartActivity) {
            return;
        }
        if (activity instanceof LoginActivity) {
            return;
        }
        if (activity instanceof GuideActivity) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        String msg = "";
        if (typeKey == TaskAndDeviceUtils.Device_ID_YD) {
            msg = "您的手机版本不支持缘渡手串，已为您切换到手机计步。";
        } else if (typeKey == TaskAndDeviceUtils.Device_ID_MJK_IOS) {
            msg = "您切换了设备，请重新绑定魔集客耳机，已为您切换到手机计步。";
        }
        // The unconnected Android earphone gets a two-button prompt handled by
        // DialogClickListener. Every other type gets a one-button notice followed by
        // registerDevice; a type with no message shows an empty one.
        if (typeKey == TaskAndDeviceUtils.Device_ID_MJK_ANDROID) {
            dialog = new NewDialog(ApplicationController.getActivityManager().currentActivity(),
                    new String[]{"您的魔集客耳机未连接，是否切换到手机计步？", "切换", "取消"},
                    new DialogClickListener(this, typeKey), null, true);
            dialog.show();
        } else {
            dialog = new NewDialog(ApplicationController.getActivityManager().currentActivity(),
                    new String[]{msg, null, "知道了"}, null,
                    new DialogDismissListener(this), true);
            dialog.show();
            registerDevice(typeKey);
        }
    }

    final void registerDevice(final int typeKey) {
        BeanPutAddDevice postDevice = new BeanPutAddDevice();
        // Sends a PUT to task/user/device/ with fixed device and task ids. RegisterCallback
        // receives the result along with typeKey.
        postDevice.setDevice_id("1000000");
        postDevice.setToken(PreferncesBasicInfo.getAppLastToken());
        postDevice.setTask_id("3000");
        postDevice.setActionName("task/user/device/");
        RCRequestNetwork.NetWorkGetData(application, postDevice, Request.Method.PUT,
                "rest/3.0/", new RegisterCallback(this, typeKey));
    }

    private void broadcastTodaySteps() {
        // Phone-mode counterpart of broadcastSteps. Both send the same action and extras, so one
        // receiver handles every mode.
        if (!hasClaimedTask() || !isPhoneStepMode()) {
            return;
        }
        Intent intent = new Intent("com.dongya.step_go");
        intent.putExtra("type", "stepNum");
        intent.putExtra("stepNum", getTodaySteps());
        broadcastManager.sendBroadcast(intent);
    }

    final void broadcastSteps(final int stepNum) {
        if (!hasClaimedTask()) {
            return;
        }

        // Device totals are broadcast only in the two Bluetooth modes, and only when a task is
        // claimed.
        if (!isRemoteHandsetMode() && !isMagicEarphoneMode()) {
            return;
        }
        Intent intent = new Intent("com.dongya.step_go");
        intent.putExtra("type", "stepNum");
        intent.putExtra("stepNum", stepNum);
        broadcastManager.sendBroadcast(intent);
    }

    private int getTodaySteps() {
        int steps = 0;

        // In a device mode the stored total for the device MAC counts only if it was saved today.
        // An empty MAC or an older save gives 0.
        if (isRemoteHandsetMode()) {
            DYUtilLog.d(logTag, "是缘度手串－计算计步1");
            String mac = DeviceMacStore.getMac(TaskAndDeviceUtils.Device_ID_YD);
            if (mac.equals("")) {
                DYUtilLog.d(logTag, "是缘度手串－计算计步-无MAC");
                return 0;
            }
            if (BluetoothStepNumberUtil.getLastSaveTime(mac) == Long
                    .parseLong(DYJavaUtil.getNowDate("yyyyMMdd"))) {
                steps += BluetoothStepNumberUtil.getAllStep(mac);
            }
            return steps;
        }
        if (isMagicEarphoneMode()) {
            DYUtilLog.d(logTag, "是魔集客耳机计步");
            String mac = DeviceMacStore.getMac(TaskAndDeviceUtils.Device_ID_MJK_ANDROID);
            if (mac.equals("")) {
                DYUtilLog.d(logTag, "是魔集客耳机计步-无MAC");
            } else {
                DYUtilLog.d(logTag, "是魔集客耳机计步-有MAC－" + mac);
                if (BluetoothStepNumberUtil.getLastSaveTime(mac) == Long
                        .parseLong(DYJavaUtil.getNowDate("yyyyMMdd"))) {
                    steps += BluetoothStepNumberUtil.getAllStep(mac);
                }
            }
            return steps;
        }
        // Phone mode adds today's saved rows to the unsaved stepCount. For example, 4200 in the
        // database plus 35 pending gives 4235.
        steps += getDatabase().getStepNumberFromDate(DYJavaUtil.getNowDate("yyyyMMdd"));
        steps += stepCount;
        return steps;
    }

    private class TwoMinuteTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread and passes the work to handler as message 1 instead
            // of doing it here.
            DYUtilLog.d(logTag,
                    "2分钟定时任务：" + DYJavaUtil.getNowDate("HHmmssSSS"));
            Message msg = new Message();
            // 记录步数
            msg.what = 1;
            handler.sendMessage(msg);
        }

    }

    private class TenMinuteTask extends TimerTask {

        @Override
        public void run() {
            DYUtilLog.d(logTag,
                    "10分钟定时任务：" + DYJavaUtil.getNowDate("HHmmssSSS"));

            // A new Message is built on each run, because a Message already sent cannot be sent
            // again.
            Message msg = new Message();
            // 上传步数
            msg.what = 2;
            handler.sendMessage(msg);
        }

    }

    /**
     * Give *this* service a higher importance so that it won't be killed (very
     * often) when the user switches between applications.
     * Helper {@link ServiceConnection} that binds the {@link AssistService} to this {@link Service}
     * and thus lowers this {@link Service}'s priority to 'foreground'.
     * <p/>
     * The {@link AssistService} shows the same icon as this {@link Service}, thus resulting in the
     * foreground priority.
     */
    private class AssistConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            DYUtilLog.d(logTag, "MyService: onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DYUtilLog.d(logTag, "MyService: onServiceConnected");
            // This cast works only because AssistService's binder is an AssistBinder that hands
            // back the service itself.
            Service assistService = ((AssistService.AssistBinder) service)
                    .getService();
            // Both services go foreground with the same id, processId, so they share one
            // notification slot.
            startForeground(processId, createForegroundNotification());
            assistService.startForeground(processId,
                    createForegroundNotification());
            // Stopping the AssistService here eliminates visible icon
            assistService.stopForeground(true);
            // Unbinding and clearing the field lets a later startForegroundCompat call build and
            // bind a fresh connection.
            unbindService(assistConnection);
            assistConnection = null;
        }

    }


}
