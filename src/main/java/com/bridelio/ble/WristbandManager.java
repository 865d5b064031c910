/*
 * Queues wristband commands as JSON strings and runs them one at a time against a BleManager2,
 * passing every BLE callback on to a WristbandListener. enqueueCommand checks parameter counts. It
 * handles scan, EKG stop and realtime step commands at once and appends the rest to commandQueue.
 * processNextCommand pops the head, sets currentAction, processId and retryCount, and usually
 * schedules the matching BleManager2 call on a one-thread executor after a delay. The reply
 * callback registered in init reports completion, then calls resetState and processNextCommand to
 * chain the next entry. A fixed-rate poll task dequeues when idle, counts retryCount down as a
 * timeout, and pauses realtime step polling while commands wait; init must run before enqueueing,
 * and setListener before any event, because listener is dereferenced directly.
 */
package com.bridelio.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WristbandManager - State machine for the wristband BLE SDK
 *
 * Manages command queueing, state tracking, and event routing to WristbandListener.
 * Workflow:
 * 1. init(context) - Initialize BLE manager and callbacks
 * 2. setListener(listener) - Register for BLE events
 * 3. startPolling() (called by init() = BLE state update loop)
 * 4. connectDevice(BluetoothDevice) - Connect to found device by address
 * 5. enqueueCommand(WristbandAction, JSON) - Send BLE command
 * 6. Events flow back via listener callbacks
 */
public class WristbandManager {

    // List of possible BLE operations supported by this wristband
    public enum WristbandAction {
        /**
         * A command's JSON "actionid" is turned into a constant with values()[actionid], so each
         * constant's position is its numeric id. For example actionid 0 is
         * WRISTBANDFUNC_DISCONNECT and actionid 2 is WRISTBANDFUNC_STOP_TIMEWATCH. Inserting or
         * reordering constants shifts every id after that point.
         */
        WRISTBANDFUNC_DISCONNECT,
        WRISTBANDFUNC_START_TIMEWATCH,
        WRISTBANDFUNC_STOP_TIMEWATCH,
        WRISTBANDFUNC_START_SCAN,
        WRISTBANDFUNC_STOP_SCAN,
        WRISTBANDFUNC_START_REALTIME_STEP_COUNT,
        WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT,
        WRISTBANDFUNC_START_REQUEST_STEP_HISTORY,
        WRISTBANDFUNC_STOP_REQUEST_STEP_HISTORY,
        WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY,
        WRISTBANDFUNC_STOP_REQUEST_SLEEP_HISTORY,
        WRISTBANDFUNC_START_EKG,
        /**
         * START_CPC and START_HRV are what the listener sees as the started action when a
         * START_EKG entry's first param is 2 or 1. processNextCommand has no case of its own for
         * them, so an entry whose actionid names either one reaches its default branch.
         */
        WRISTBANDFUNC_START_CPC,
        WRISTBANDFUNC_START_HRV,
        WRISTBANDFUNC_STOP_EKG,
        WRISTBANDFUNC_GET_OTA_MODE,
        WRISTBANDFUNC_START_SLEEP_MODE,
        WRISTBANDFUNC_ERASE_HISTORY_DATA,
        WRISTBANDFUNC_GET_SLEEP_MODE,
        WRISTBANDFUNC_GET_FACTORY_UUID,
        WRISTBANDFUNC_GET_MAC_ADDRESS,
        WRISTBANDFUNC_GET_FIRMWARE_VERSION,
        WRISTBANDFUNC_GET_DISTANCE_UNIT,
        WRISTBANDFUNC_SET_DISTANCE_UNIT,
        WRISTBANDFUNC_SET_PROFILE,
        WRISTBANDFUNC_GET_PROFILE,
        WRISTBANDFUNC_GET_BATTERY_LEVEL,
        WRISTBANDFUNC_GET_ALARM,
        WRISTBANDFUNC_SET_ALARM,
        WRISTBANDFUNC_SET_GOAL,
        WRISTBANDFUNC_GET_GOAL,
        WRISTBANDFUNC_GET_SERIAL_NO,
        WRISTBANDFUNC_SET_TIME,
        WRISTBANDFUNC_GET_TIME,
        WRISTBANDFUNC_START_OTA,
        WRISTBANDFUNC_GET_STEP_MEASURE_MODE,
        WRISTBANDFUNC_SET_STEP_MEASURE_MODE
    }

    /**
     * Created lazily by getInstance and shared by every caller of it; the public constructor can
     * still build separate instances, which share only the static executor and context.
     */
    private static WristbandManager instance;
    /**
     * FIFO of raw JSON command strings, with the head at index 0. enqueueCommand appends;
     * processNextCommand removes the head before parsing it, so an entry that fails parsing is
     * dropped, not retried. init replaces the list, discarding anything queued earlier.
     */
    List<String> commandQueue = new ArrayList<>();
    /**
     * Once the queue holds this many entries, enqueueCommand reports an exceed-queue-limit error
     * and drops the new command. It still returns true in that case.
     */
    int queueLimit = 100;
    /**
     * The command now in flight; null means idle. The poll task dequeues only when this is null or
     * after a timeout. Reply callbacks clear it through resetState.
     */
    WristbandAction currentAction;
    private BleManager2 bleManager;

    /**
     * jsonData, timer and lastTime are all set in init. Of the three, only lastTime is read, by
     * the timewatch actions.
     */
    JSONObject jsonData;
    Timer timer;
    Date lastTime;

    // Singleton instance; stores the given context.
    public static Context context = null;
    /**
     * Each call replaces the static context with its argument, even when the instance already
     * exists. The instance is built once, on the first call, and gets no context itself; init
     * takes the context it uses for BleManager2.
     */
    public static WristbandManager getInstance(Context context) {
        WristbandManager.context = context;
        if (instance == null) {
            instance = new WristbandManager();
        }

        return instance;
    }

    // Event response interface
    WristbandListener listener;

    /**
     * STOP means realtime step counting is off and the poll task will not restart it. POLLING
     * means bleManager is streaming realtime steps. PAUSE means streaming was halted so queued
     * commands can use the link, and the poll task restarts it once the queue is empty.
     */
    public enum RealtimeState {
        QI_REALTIME_STEP_STOP,
        QI_REALTIME_STEP_POLLING,
        QI_REALTIME_STEP_PAUSE
    }

    /**
     * Starts as STOP. Moved by enqueueCommand for the two realtime actions and by the poll task
     * between PAUSE and POLLING.
     */
    RealtimeState realtimeState;
    /**
     * Static and single-threaded, so it is shared by all instances. Both the once-a-second poll
     * task and every delayed command send run on this one thread, one at a time. A long delay on
     * one scheduled send also holds back later poll ticks.
     */
    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    /**
     * Number of poll ticks (one per second) the in-flight command may take before it is treated as
     * timed out. It is loaded from the entry's "timeout" field and zeroed by resetState.
     */
    int retryCount = 0;
    /**
     * The entry's "process_id", or "" when absent. It is passed back with the start and finish
     * events so the listener can match them to its request. Later replies read whatever value is
     * current, so a reply arriving after the next entry starts is tagged with that entry's id.
     */
    String processId;


    /**
     * Leaves bleManager null; nothing can be queued until init has created it.
     */
    public WristbandManager() {
        realtimeState = RealtimeState.QI_REALTIME_STEP_STOP;
        currentAction = null;
    }

    /**
     * Marks the manager idle: no in-flight action, no pending timeout, and bleManager status
     * READY. Every completion and failure path calls it before processNextCommand, so the next
     * entry starts from a clean state. bleManager must already exist, or the setStatus call fails.
     */
    private void resetState() {
        retryCount = 0;
        currentAction = null;
        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
    }

    /**
     * Takes the head entry, decodes it, and starts its action; the caller does not wait for the
     * device to reply. Most cases report onStartQueueProcess, then schedule the BleManager2 call
     * on the executor after the entry's delay. The matching callback in init later reports
     * completion and chains the next entry. When an entry is rejected, the method resets state and
     * calls itself for the following entry, so n bad entries in a row nest n calls deep. Every
     * path returns false, and callers ignore the result. It is synchronized with enqueueCommand so
     * the queue and current state are not changed under it.
     */
    private synchronized boolean processNextCommand() {
        if (commandQueue.size() == 0) {
            return false;
        }

        // The head is removed before parsing. A malformed entry is therefore consumed, and the
        // catch at the bottom moves on to the next one.
        String stringOpt = commandQueue.get(0);
        commandQueue.remove(0);

        try {
            JSONObject jsonOpt = new JSONObject(stringOpt);

            try {
                // "timeout" counts poll ticks. {"timeout":5} allows about five seconds before the
                // poll task gives up on the command. A missing field, or 0, falls back to 100
                // ticks.
                retryCount = jsonOpt.getInt("timeout");
            } catch (JSONException e) {
                retryCount = 100;
            }

            if (retryCount == 0) {
                retryCount = 100;
            }

            // actionid indexes WristbandAction.values(). A value outside 0..36 throws
            // ArrayIndexOutOfBoundsException, which the JSONException handlers here do not catch.
            int actionId = jsonOpt.getInt("actionid");
            currentAction = WristbandAction.values()[actionId];
            // Default send delay is 100 ms. A "delay" field is given in seconds and replaces it:
            // {"delay":3} gives 3000 ms, and {"delay":0} gives no delay at all.
            int delay = 100;

            try {
                delay = jsonOpt.getInt("delay") * 1000;
            } catch (JSONException e) {
                ;
            }

            try {
                processId = jsonOpt.getString("process_id");
            } catch (JSONException e) {
                processId = "";
            }

            switch (currentAction) {
                // DISCONNECT, START_SCAN, START_REALTIME_STEP_COUNT and STOP_EKG do no work here
                // because enqueueCommand already acted on them. A DISCONNECT entry that reaches
                // this point sets currentAction and sends nothing. It then holds the queue until a
                // callback resets state or the poll task's countdown of retryCount ends.
                case WRISTBANDFUNC_DISCONNECT:
                    break;
                case WRISTBANDFUNC_START_SCAN:
                    break;
                case WRISTBANDFUNC_STOP_SCAN:
                    bleManager.stopScanning();
                    break;
                // Timewatch entries take no device round trip: they record or read lastTime and go
                // straight on to the next entry. If the queue is empty at that point,
                // currentAction stays on the timewatch action until the poll countdown ends.
                case WRISTBANDFUNC_START_TIMEWATCH:
                    lastTime = new Date();
                    processNextCommand();
                    break;
                case WRISTBANDFUNC_STOP_TIMEWATCH:
                    Date now = new Date();
                    // Prints elapsed seconds since lastTime. Timestamps 1500 ms apart print 1.5.
                    // lastTime is set in init, so a STOP without an earlier START measures from
                    // init.
                    Log.i("ble", "Total runtime:" + (now.getTime() / 1000.0 - lastTime.getTime() / 1000.0));
                    processNextCommand();
                    break;
                case WRISTBANDFUNC_START_REALTIME_STEP_COUNT:
                    break;
                case WRISTBANDFUNC_STOP_EKG:
                    break;
                // History reads wait at least 2000 ms. The default 100 ms, or {"delay":1}, becomes
                // 2000, while {"delay":5} stays 5000. The on7daysStepData callback reports
                // completion and moves the queue on; on7daysStepDataStop also moves it on.
                case WRISTBANDFUNC_START_REQUEST_STEP_HISTORY:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_START_REQUEST_STEP_HISTORY);
                    prepareQueue();

                    if (delay < 2000) {
                        delay = 2000;
                    }
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.readStepHistory();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                // Start and finish are both reported at once, before the stop is even sent. Only
                // the executor's onTaskComplete follows, and on7daysStepDataStop resets state if
                // the device answers.
                case WRISTBANDFUNC_STOP_REQUEST_STEP_HISTORY:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_STOP_REQUEST_STEP_HISTORY);
                    listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_STOP_REQUEST_STEP_HISTORY);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.stopStepHistory();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                // Same 2000 ms floor as step history; completion arrives through onSleepData or
                // onSleepDataStop.
                case WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY:
                    if (delay < 2000) {
                        delay = 2000;
                    }

                    prepareQueue();
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.readSleepHistory();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                case WRISTBANDFUNC_STOP_REQUEST_SLEEP_HISTORY:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_STOP_REQUEST_SLEEP_HISTORY);
                    listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_STOP_REQUEST_SLEEP_HISTORY);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.stopSleepHistory();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                // The entry is parsed again for "param" = [mode, value, cpcMode] and a "timeout"
                // in seconds. Here "timeout" is required even though the top of the method
                // defaulted it, and a missing field lands in the catch below. Mode 2 starts CPC,
                // where param[2] indexes RawCpcEkgData.Mode.values(). Mode 1 starts HRV. Any other
                // mode schedules nothing and leaves START_EKG current until the poll countdown
                // ends.
                case WRISTBANDFUNC_START_EKG:
                    try {
                        JSONObject jsonOpt2 = new JSONObject(stringOpt);
                        JSONArray param = jsonOpt2.getJSONArray("param");
                        int timeout = jsonOpt2.getInt("timeout") * 1000;

                        // A wrong param count skips the entry: reset to READY, then start the next
                        // one at once.
                        if (param.length() != 3) {
                            bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                            resetState();
                            processNextCommand();
                            return false;
                        }

                        if (param.getInt(0) == 2) {  // CPC mode
                            listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_START_CPC);
                            // The EKG status is set before scheduling, so the poll task sees a
                            // busy device. On timeout, the poll task leaves the CPC and HRV
                            // statuses in place instead of forcing READY.
                            bleManager.setStatus(BleCallback.Status.QI_STATUS_START_CPC_EKG);
                            executor.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // timeout was already multiplied by 1000, so a "timeout"
                                        // of 30 passes 30000 to startCpcEkg.
                                        bleManager.startCpcEkg(param.getInt(1), RawCpcEkgData.Mode.values()[param.getInt(2)], timeout);
                                        onTaskComplete();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, delay,
                                    TimeUnit.MILLISECONDS);
                        } else if (param.getInt(0) == 1) {  // HRV mode
                            listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_START_HRV);
                            bleManager.setStatus(BleCallback.Status.QI_STATUS_START_HRV_EKG);
                            executor.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        bleManager.startHrvEkg(param.getInt(1), timeout);
                                        onTaskComplete();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, delay,
                                    TimeUnit.MILLISECONDS);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                        resetState();
                        processNextCommand();
                    }
                    break;
                // The plain query cases from here on share one pattern: report start, schedule the
                // BleManager2 call after delay, then run onTaskComplete. The matching reply
                // callback in init reports finish and chains the next entry.
                case WRISTBANDFUNC_GET_OTA_MODE:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_OTA_MODE);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.getOtaMode();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                // Sends nothing to the device: the entry only resets to READY and moves straight
                // on.
                case WRISTBANDFUNC_START_SLEEP_MODE:
                    bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                    resetState();
                    processNextCommand();
                    break;
                case WRISTBANDFUNC_ERASE_HISTORY_DATA:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_ERASE_HISTORY_DATA);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.eraseHistoryData();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                case WRISTBANDFUNC_GET_SLEEP_MODE:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_SLEEP_MODE);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.getSleepMode();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                case WRISTBANDFUNC_GET_FACTORY_UUID:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_FACTORY_UUID);
                    // This is the one query issued synchronously. The onGetFactoryUuid reply
                    // resets the state and pulls the next entry.
                    bleManager.getFactoryUuid();
                    break;
                case WRISTBANDFUNC_GET_MAC_ADDRESS:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_MAC_ADDRESS);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.getMacAddress();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                case WRISTBANDFUNC_GET_FIRMWARE_VERSION:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_FIRMWARE_VERSION);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.getFirmwareVersion();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                case WRISTBANDFUNC_GET_DISTANCE_UNIT:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_DISTANCE_UNIT);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.getDistanceUnit();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                // param must hold exactly one value. When the scheduled task runs, it maps that
                // value to BleManager2.DistanceUnit by ordinal.
                case WRISTBANDFUNC_SET_DISTANCE_UNIT:
                    try {
                        JSONObject jsonOpt2 = new JSONObject(stringOpt);
                        JSONArray param = jsonOpt2.getJSONArray("param");

                        if (param.length() != 1) {
                            bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                            resetState();
                            processNextCommand();
                            return false;
                        }

                        listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_SET_DISTANCE_UNIT);
                        executor.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // param is read again from jsonOpt2 instead of using the
                                    // captured array, which holds the same data.
                                    BleManager2.DistanceUnit unit = BleManager2.DistanceUnit.values()[jsonOpt2.getJSONArray("param").getInt(0)];
                                    bleManager.setDistanceUnit(unit);
                                } catch (JSONException e) {
                                    bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                                    resetState();
                                    processNextCommand();
                                }
                                onTaskComplete();
                            }
                        }, delay,
                                TimeUnit.MILLISECONDS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // param must be [gender as boolean, height, weight, stride]. For example [true,
                // 170, 65, 0.7] sets stride to 0.7f. onSetProfile reports the device's answer.
                case WRISTBANDFUNC_SET_PROFILE:
                    try {
                        JSONObject jsonOpt2 = new JSONObject(stringOpt);
                        JSONArray param = jsonOpt2.getJSONArray("param");

                        if (param.length() != 4) {
                            bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                            resetState();
                            processNextCommand();
                            return false;
                        }

                        listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_SET_PROFILE);
                        executor.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    BleManager2.ProfileData profile = new BleManager2.ProfileData();
                                    profile.gender = param.getBoolean(0);
                                    profile.height = param.getInt(1);
                                    profile.weight = param.getInt(2);
                                    profile.stride = (float) param.getDouble(3);
                                    // When setProfile returns false, the data-format error is
                                    // reported and the queue moves on. onTaskComplete still runs
                                    // after that branch.
                                    if (!bleManager.setProfile(profile)) {
                                        listener.onError(BleCallback.Status.QI_STATUS_SET_PROFILE, BleCallback.ErrorCode.MITACERROR_CHAR_DATA_FORMAT);
                                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                                        currentAction = null;
                                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                                        resetState();
                                        processNextCommand();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                                    resetState();
                                    processNextCommand();
                                }
                                onTaskComplete();
                            }
                        }, delay,
                                TimeUnit.MILLISECONDS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case WRISTBANDFUNC_GET_PROFILE:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_PROFILE);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.getProfile();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                case WRISTBANDFUNC_GET_BATTERY_LEVEL:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_BATTERY_LEVEL);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.getBatteryLevel();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                // param holds one boolean, which is passed to getAlarm. A wrong count skips the
                // entry before anything is scheduled.
                case WRISTBANDFUNC_GET_ALARM:
                    try {
                        JSONObject jsonOpt2 = new JSONObject(stringOpt);
                        JSONArray param = jsonOpt2.getJSONArray("param");

                        if (param.length() != 1) {
                            Log.i("ble", "param:" + param.length());
                            bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                            resetState();
                            processNextCommand();
                            return false;
                        }

                        listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_ALARM);
                        executor.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    bleManager.getAlarm(jsonOpt2.getJSONArray("param").getBoolean(0));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                                    resetState();
                                    processNextCommand();
                                }
                                onTaskComplete();
                            }
                        }, delay,
                                TimeUnit.MILLISECONDS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // param must hold 13 values: a leading enabled flag, then four (enabled, hour,
                // minute) triples. Alarm n takes indexes 3n-2, 3n-1 and 3n, so alarm 3 reads
                // indexes 7, 8 and 9.
                case WRISTBANDFUNC_SET_ALARM:
                    try {
                        JSONObject jsonOpt2 = new JSONObject(stringOpt);
                        JSONArray param = jsonOpt2.getJSONArray("param");

                        if (param.length() != 13) {
                            bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                            resetState();
                            processNextCommand();
                            return false;
                        }

                        listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_SET_ALARM);
                        executor.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only this case's task does not end by calling
                                    // onTaskComplete; completion depends on onSetAlarm or the
                                    // failure branches.
                                    boolean enabled = param.getBoolean(0);
                                    BleManager2.AlarmData alarmData = new BleManager2.AlarmData();
                                    alarmData.alarm1Enabled = param.getBoolean(1);
                                    alarmData.alarm1Hour = param.getInt(2);
                                    alarmData.alarm1Minute = param.getInt(3);
                                    alarmData.alarm2Enabled = param.getBoolean(4);
                                    alarmData.alarm2Hour = param.getInt(5);
                                    alarmData.alarm2Minute = param.getInt(6);
                                    alarmData.alarm3Enabled = param.getBoolean(7);
                                    alarmData.alarm3Hour = param.getInt(8);
                                    alarmData.alarm3Minute = param.getInt(9);
                                    alarmData.alarm4Enabled = param.getBoolean(10);
                                    alarmData.alarm4Hour = param.getInt(11);
                                    alarmData.alarm4Minute = param.getInt(12);

                                    if (!bleManager.setAlarm(enabled, alarmData)) {
                                        listener.onError(BleCallback.Status.QI_STATUS_SET_ALARM, BleCallback.ErrorCode.MITACERROR_CHAR_DATA_FORMAT);
                                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                                        resetState();
                                        processNextCommand();
                                    }
                                } catch (JSONException e) {
                                    bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                                    resetState();
                                    processNextCommand();
                                }
                            }
                        }, delay,
                                TimeUnit.MILLISECONDS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                        resetState();
                        processNextCommand();
                    }
                    break;
                // param must be [steps, calories, distance, sleep minutes], passed to setGoal in
                // that order.
                case WRISTBANDFUNC_SET_GOAL:
                    try {
                        JSONObject jsonOpt2 = new JSONObject(stringOpt);
                        JSONArray param = jsonOpt2.getJSONArray("param");

                        if (param.length() != 4) {
                            bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                            resetState();
                            processNextCommand();
                            return false;
                        }

                        listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_SET_GOAL);
                        executor.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int steps = param.getInt(0);
                                    int calories = param.getInt(1);
                                    int distanceKm = param.getInt(2);
                                    int sleepMinutes = param.getInt(3);

                                    // On this failure path currentAction is cleared and the status
                                    // set to READY, but resetState is not called, so retryCount
                                    // keeps the value loaded from the entry.
                                    if (!bleManager.setGoal(steps, calories, distanceKm, sleepMinutes)) {
                                        listener.onError(BleCallback.Status.QI_STATUS_SET_GOAL, BleCallback.ErrorCode.MITACERROR_CHAR_DATA_FORMAT);
                                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                                        currentAction = null;
                                        processNextCommand();
                                    }
                                } catch (JSONException e) {
                                    bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                                    resetState();
                                    processNextCommand();
                                }
                                onTaskComplete();
                            }
                        }, delay,
                                TimeUnit.MILLISECONDS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                        resetState();
                        processNextCommand();
                    }
                    break;
                case WRISTBANDFUNC_GET_GOAL:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_GOAL);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.getGoal();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                case WRISTBANDFUNC_GET_SERIAL_NO:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_SERIAL_NO);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.getSerialNo();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                // param must be [date string, flag, flag]. The string is parsed here, before
                // scheduling, so a bad format skips the entry at once.
                case WRISTBANDFUNC_SET_TIME:
                    try {
                        JSONObject jsonOpt2 = new JSONObject(stringOpt);
                        JSONArray param = jsonOpt2.getJSONArray("param");

                        if (param.length() != 3) {
                            bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                            resetState();
                            processNextCommand();
                            return false;
                        }

                        String timedate = param.getString(0);
                        // The pattern reads "yyyy-MM-dd HH:mm:ss" in the JVM default time zone,
                        // and setTime is handed that same default zone.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;

                        try {
                            date = formatter.parse(timedate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Log.e("ble", "set time format error");
                            bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                            resetState();
                            processNextCommand();
                            return false;
                        }

                        // finalDate exists only so the anonymous Runnable can capture an
                        // effectively final value.
                        final Date finalDate = date;
                        listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_SET_TIME);
                        executor.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!bleManager.setTime(finalDate, TimeZone.getDefault(),
                                            param.getBoolean(1), param.getBoolean(2))) {
                                        listener.onError(BleCallback.Status.QI_STATUS_SET_DATE, BleCallback.ErrorCode.MITACERROR_CHAR_DATA_FORMAT);
                                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                                        resetState();
                                        processNextCommand();
                                    }
                                } catch (JSONException e) {
                                    bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                                    resetState();
                                    processNextCommand();
                                }
                                onTaskComplete();
                            }
                        }, delay,
                                TimeUnit.MILLISECONDS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                        resetState();
                        processNextCommand();
                    }
                    break;
                case WRISTBANDFUNC_GET_TIME:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_TIME);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.getTime();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                // Finish is reported right after startOta returns. onOtaUpdateEnd reports finish
                // for START_OTA again when the update ends.
                case WRISTBANDFUNC_START_OTA:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_START_OTA);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.startOta();
                            listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_START_OTA);
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                case WRISTBANDFUNC_GET_STEP_MEASURE_MODE:
                    listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_STEP_MEASURE_MODE);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            bleManager.getStepMeasureMode();
                            onTaskComplete();
                        }
                    }, delay,
                            TimeUnit.MILLISECONDS);
                    break;
                // param holds one boolean, which is passed to setStepMeasureMode.
                // onSetStepMeasureMode reports completion.
                case WRISTBANDFUNC_SET_STEP_MEASURE_MODE:
                    try {
                        JSONObject jsonOpt2 = new JSONObject(stringOpt);
                        JSONArray param = jsonOpt2.getJSONArray("param");

                        if (param.length() != 1) {
                            bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                            resetState();
                            processNextCommand();
                            return false;
                        }

                        listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_SET_STEP_MEASURE_MODE);
                        executor.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    boolean enabled = param.getBoolean(0);
                                    bleManager.setStepMeasureMode(enabled);
                                } catch (JSONException e) {
                                    bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                                    resetState();
                                    processNextCommand();
                                }
                                onTaskComplete();
                            }
                        }, delay,
                                TimeUnit.MILLISECONDS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                        resetState();
                        processNextCommand();
                    }
                    break;
                // Actions without a case here, such as START_CPC, START_HRV and
                // STOP_REALTIME_STEP_COUNT, leave currentAction and retryCount set and send
                // nothing. The entry then waits out the poll countdown.
                default:
                    return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
            resetState();
            processNextCommand();
        }
        // The result never reflects success; completion is signalled through the listener instead.
        return false;
    }

    /**
     * Goes straight to bleManager without touching the queue or currentAction. It needs init to
     * have created bleManager.
     */
    public void stopScan() {
        bleManager.stopScanning();
    }

    /**
     * Connect to a found BLE device by its address.
     * @param device BluetoothDevice to connect to
     */
    public void connectDevice(BluetoothDevice device) {
        // Does nothing before init has created bleManager, or when device is null. Only the
        // address string is handed on.
        if (bleManager != null && device != null) {
            bleManager.connectToAddress(device.getAddress());
        }
    }

    public void setListener(WristbandListener _listener) {
        listener = _listener;
    }

    /**
     * Only START_REALTIME_STEP_COUNT counts as realtime. With it current, the poll task does not
     * count down a timeout, and a new realtime start may take over currentAction and processId.
     */
    public boolean isRealtimeAction(WristbandAction currentAction) {
        if (currentAction == null)
            return false;

        switch (currentAction) {
            case WRISTBANDFUNC_START_REALTIME_STEP_COUNT: {
                return true;
            }
        }

        return false;
    }

    /**
     * Validates and routes a command given as an action plus its JSON string. Scan, EKG stop and
     * the two realtime actions are carried out here and never queued. For the others, the param
     * count is checked against what processNextCommand expects, and the string is appended
     * unchanged. Returns true when the command was queued or handled, and false on a failed check
     * or unparsable JSON. It also returns true when the queue is full and the command was dropped.
     */
    public synchronized boolean enqueueCommand(WristbandAction action, String opt) {
        if (bleManager == null) {
            // Before init, or when BleManager2.create failed, the error is reported with a null
            // status and nothing is queued.
            listener.onError(null, BleCallback.ErrorCode.MITACERROR_BLUETOOTH_NOTCONNECTED);
            return false;
        }

        // Any non-realtime command pauses realtime streaming, so the device link is free for
        // queued work. The poll task restarts streaming once the queue drains.
        if (action != WristbandAction.WRISTBANDFUNC_START_REALTIME_STEP_COUNT &&
                action != WristbandAction.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT) {
            // A pending STOP_REALTIME_STEP_COUNT as current action gets its finish event reported
            // before the new command goes ahead.
            if (currentAction == WristbandAction.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT) {
                listener.onFinishQueueProcess("", currentAction);
            }

            if (realtimeState == RealtimeState.QI_REALTIME_STEP_POLLING) {
                realtimeState = RealtimeState.QI_REALTIME_STEP_PAUSE;
                bleManager.stopRealtimeStep();
            }
        }

        // The limit check comes after the realtime pause. A rejected command has therefore already
        // paused streaming, and the queue drops it.
        if (commandQueue.size() >= queueLimit) {
            listener.onError(bleManager.getStatus(), BleCallback.ErrorCode.MITACERROR_EXCEED_QUEUE_LIMIT);
            return true;
        }

        switch (action) {
            case WRISTBANDFUNC_DISCONNECT:
                // Disconnects at once and then also queues the entry, falling through to the add
                // below. onDisconnected later reports the DISCONNECT finish.
                listener.onStartQueueProcess("", WristbandAction.WRISTBANDFUNC_DISCONNECT);
                bleManager.disconnect();
                break;
            case WRISTBANDFUNC_GET_FIRMWARE_VERSION:
                break;
            case WRISTBANDFUNC_GET_PROFILE:
                break;
            // A failed param check here calls resetState, which clears currentAction and
            // retryCount of any command already in flight and sets READY before moving the queue
            // on. The checks for the other set commands below do the same.
            case WRISTBANDFUNC_SET_DISTANCE_UNIT:
                try {
                    JSONObject jsonOpt = new JSONObject(opt);
                    JSONArray param = jsonOpt.getJSONArray("param");

                    if (param.length() != 1) {
                        listener.onError(BleCallback.Status.QI_STATUS_SET_DISTANCE_UNIT, BleCallback.ErrorCode.MITACERROR_CHAR_DATA_FORMAT);
                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                        resetState();
                        processNextCommand();
                        return false;
                    }
                } catch (JSONException e) {
                    // Unparsable JSON for this action, and for SET_ALARM and SET_GOAL, returns
                    // false without touching the current state.
                    e.printStackTrace();
                    return false;
                }
                break;
            case WRISTBANDFUNC_SET_PROFILE:
                try {
                    JSONObject jsonOpt = new JSONObject(opt);
                    JSONArray param = jsonOpt.getJSONArray("param");

                    if (param.length() != 4) {
                        listener.onError(BleCallback.Status.QI_STATUS_SET_PROFILE, BleCallback.ErrorCode.MITACERROR_CHAR_DATA_FORMAT);
                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                        resetState();
                        processNextCommand();
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                    resetState();
                    processNextCommand();
                    return false;
                }
                break;
            case WRISTBANDFUNC_ERASE_HISTORY_DATA:
                break;
            case WRISTBANDFUNC_GET_ALARM:
                try {
                    JSONObject jsonOpt = new JSONObject(opt);
                    JSONArray param = jsonOpt.getJSONArray("param");

                    if (param.length() != 1) {
                        listener.onError(BleCallback.Status.QI_STATUS_GET_ALARM, BleCallback.ErrorCode.MITACERROR_CHAR_DATA_FORMAT);
                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                        resetState();
                        processNextCommand();
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                    resetState();
                    processNextCommand();
                    return false;
                }
                break;
            case WRISTBANDFUNC_SET_ALARM:
                try {
                    JSONObject jsonOpt = new JSONObject(opt);
                    JSONArray param = jsonOpt.getJSONArray("param");

                    if (param.length() != 13) {
                        listener.onError(BleCallback.Status.QI_STATUS_SET_ALARM, BleCallback.ErrorCode.MITACERROR_CHAR_DATA_FORMAT);
                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                        resetState();
                        processNextCommand();
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case WRISTBANDFUNC_SET_GOAL:
                try {
                    JSONObject jsonOpt = new JSONObject(opt);
                    JSONArray param = jsonOpt.getJSONArray("param");

                    if (param.length() != 4) {
                        listener.onError(BleCallback.Status.QI_STATUS_SET_GOAL, BleCallback.ErrorCode.MITACERROR_CHAR_DATA_FORMAT);
                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                        resetState();
                        processNextCommand();
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                break;
            case WRISTBANDFUNC_SET_TIME:
                try {
                    JSONObject jsonOpt = new JSONObject(opt);
                    JSONArray param = jsonOpt.getJSONArray("param");

                    if (param.length() != 3) {
                        listener.onError(BleCallback.Status.QI_STATUS_SET_DATE, BleCallback.ErrorCode.MITACERROR_CHAR_DATA_FORMAT);
                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                        resetState();
                        processNextCommand();
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                    resetState();
                    processNextCommand();
                    return false;
                }
                break;
            case WRISTBANDFUNC_GET_TIME:
                break;
            case WRISTBANDFUNC_START_TIMEWATCH:
                break;
            case WRISTBANDFUNC_STOP_TIMEWATCH:
                break;
            case WRISTBANDFUNC_START_SLEEP_MODE:
                break;
            case WRISTBANDFUNC_GET_SERIAL_NO:
                break;
            case WRISTBANDFUNC_START_OTA:
                break;
            case WRISTBANDFUNC_START_SCAN:
                // Scanning starts here and is never queued. Start and finish are reported
                // together, and the method returns before the queue-limit append.
                bleManager.startScan(0L);
                listener.onStartQueueProcess("", WristbandAction.WRISTBANDFUNC_START_SCAN);
                listener.onFinishQueueProcess("", WristbandAction.WRISTBANDFUNC_START_SCAN);
                return true;
            case WRISTBANDFUNC_STOP_SCAN:
                bleManager.stopScanning();
                listener.onStartQueueProcess("", WristbandAction.WRISTBANDFUNC_STOP_SCAN);
                listener.onFinishQueueProcess("", WristbandAction.WRISTBANDFUNC_STOP_SCAN);
                return true;
            // On a failed check, currentAction is cleared and READY set without resetState, so
            // retryCount keeps its last value.
            case WRISTBANDFUNC_START_EKG:
                try {
                    JSONObject jsonOpt = new JSONObject(opt);
                    JSONArray param = jsonOpt.getJSONArray("param");

                    if (param.length() != 3) {
                        listener.onError(BleCallback.Status.QI_STATUS_START_EKG_MEASURE, BleCallback.ErrorCode.MITACERROR_CHAR_DATA_FORMAT);
                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                        currentAction = null;
                        processNextCommand();
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(BleCallback.Status.QI_STATUS_START_EKG_MEASURE, BleCallback.ErrorCode.MITACERROR_CHAR_DATA_FORMAT);
                    bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                    currentAction = null;
                    processNextCommand();
                    return false;
                }
                break;
            // Jumps the queue: the EKG stops immediately and events are tagged with the current
            // processId. Then state resets and the next queued entry starts.
            case WRISTBANDFUNC_STOP_EKG:
                listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_STOP_EKG);
                bleManager.stopEkg();
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_STOP_EKG);
                bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                onTaskComplete();
                resetState();
                processNextCommand();
                return true;
            // actionid and process_id are read from opt so the listener events carry the caller's
            // id. A parse failure falls back to "" and START_REALTIME_STEP_COUNT.
            case WRISTBANDFUNC_START_REALTIME_STEP_COUNT:
                String rtProcessId;
                WristbandAction rtAction;
                try {
                    JSONObject jsonOpt = new JSONObject(opt);
                    int actionId = jsonOpt.getInt("actionid");
                    rtAction = WristbandAction.values()[actionId];

                    try {
                        rtProcessId = jsonOpt.getString("process_id");
                    } catch (JSONException e) {
                        rtProcessId = "";
                    }
                } catch (JSONException e) {
                    rtProcessId = "";
                    rtAction = WristbandAction.WRISTBANDFUNC_START_REALTIME_STEP_COUNT;
                }

                // The current action and id are taken only when no queued command is in flight.
                if (currentAction == null || isRealtimeAction(currentAction)) {
                    currentAction = rtAction;
                    processId = rtProcessId;
                }

                // Streaming starts only when nothing is queued and the device is READY. Otherwise
                // it is stopped, STOP events are reported, and the state is set to PAUSE. For
                // example, with two entries queued the state becomes PAUSE, and the poll task
                // starts streaming after both have drained.
                if (commandQueue.size() == 0 && bleManager.getStatus() == BleCallback.Status.QI_STATUS_READY) {
                    bleManager.startRealtimeStep();
                    listener.onStartQueueProcess(rtProcessId, WristbandAction.WRISTBANDFUNC_START_REALTIME_STEP_COUNT);
                    listener.onFinishQueueProcess(rtProcessId, WristbandAction.WRISTBANDFUNC_START_REALTIME_STEP_COUNT);
                    realtimeState = RealtimeState.QI_REALTIME_STEP_POLLING;
                } else {
                    bleManager.stopRealtimeStep();
                    listener.onStartQueueProcess(rtProcessId, WristbandAction.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT);
                    listener.onFinishQueueProcess(rtProcessId, WristbandAction.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT);
                    realtimeState = RealtimeState.QI_REALTIME_STEP_PAUSE;
                }
                return true;
            // STOP, unlike PAUSE, keeps the poll task from restarting streaming. State then resets
            // and the queue moves on.
            case WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT:
                bleManager.stopRealtimeStep();
                listener.onStartQueueProcess(processId, WristbandAction.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_STOP_REALTIME_STEP_COUNT);
                realtimeState = RealtimeState.QI_REALTIME_STEP_STOP;
                onTaskComplete();
                resetState();
                processNextCommand();
                return true;
            case WRISTBANDFUNC_SET_STEP_MEASURE_MODE:
                try {
                    JSONObject jsonOpt = new JSONObject(opt);
                    JSONArray param = jsonOpt.getJSONArray("param");

                    if (param.length() != 1) {
                        listener.onError(BleCallback.Status.QI_STATUS_SET_STEP_MEASURE_MODE, BleCallback.ErrorCode.MITACERROR_SET_STEP_MEASURE_MODE);
                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                        resetState();
                        processNextCommand();
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                    resetState();
                    processNextCommand();
                    return false;
                }
                break;
            default:
                break;
        }

        // The string is stored exactly as given; processNextCommand parses it again when it
        // reaches the head.
        commandQueue.add(opt);
        return true;
    }

    /**
     * Writes directly through bleManager, outside the queue and without any status or
     * currentAction check.
     */
    public boolean sendRawCommand(String command) {
        return bleManager.writeRaw(command);
    }

    /**
     * Schedules the poll tick: first run 2000 ms after the call, then every 1000 ms on the shared
     * executor. init calls it once. Each further call adds another task, which doubles the tick
     * rate. A tick dequeues when idle, pauses or resumes realtime streaming to match the queue,
     * and counts down retryCount. When the count reaches 0, it forces the device back to READY
     * (except during EKG) and starts the next entry.
     */
    public void startPolling() {
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                // If BLE manager not ready
                if (bleManager == null) {
                    Log.e("ble", "BLE manager not ready");
                    return;
                }

                // Nothing in progress: take the next queued command
                if (currentAction == null) {
                    // Idle, so the head entry starts at once. The checks below then see the state
                    // it left behind.
                    processNextCommand();
                }

                // Check if it is handshaking
                if (bleManager.getStatus().equals(BleCallback.Status.QI_STATUS_ONHANDSHAKE)) {
                    // During the handshake, the realtime and timeout logic is skipped.
                    // onHandShaked resets state and starts the queue when it ends.
                    Log.w("ble", "still handshaking");
                    return;
                }

                // Start to poll realtime step if the command queue is empty
                if (commandQueue.size() == 0) {
                    // The queue is empty, so streaming paused for earlier commands resumes. A STOP
                    // state is left alone.
                    if (realtimeState == RealtimeState.QI_REALTIME_STEP_PAUSE) {
                        bleManager.startRealtimeStep();
                        realtimeState = RealtimeState.QI_REALTIME_STEP_POLLING;
                    }
                } else {
                    // Stop realtime step if the current state is polling
                    if (realtimeState == RealtimeState.QI_REALTIME_STEP_POLLING) {
                        // Commands are waiting, so streaming is paused to free the link for them.
                        realtimeState = RealtimeState.QI_REALTIME_STEP_PAUSE;
                        bleManager.stopRealtimeStep();
                    }
                }

                // Command still running: count down its timeout
                if (retryCount > 0 && (currentAction != null || !bleManager.getStatus().equals(BleCallback.Status.QI_STATUS_READY))) {
                    // Realtime step does not time out
                    if (isRealtimeAction(currentAction)) {
                        // A realtime action never times out, so its retryCount stays untouched.
                        return;
                    }

                    // One tick is used up. With "timeout" 5, the command has about five ticks
                    // before the branches below take over.
                    retryCount--;
                    return;
                }

                // Check if there are any jobs pending and the BLEManager is in QI_STATUS_READY state
                if (retryCount == 0 &&
                        bleManager.getStatus().equals(BleCallback.Status.QI_STATUS_READY) &&
                        commandQueue.size() > 0) {
                    // Timed out while READY with entries waiting: state is cleared, and the
                    // processNextCommand call at the bottom starts the next entry.
                    resetState();
                }

                // A timeout occurred and the device was not returned to READY status
                else if (retryCount == 0 && !bleManager.getStatus().equals(BleCallback.Status.QI_STATUS_READY)) {
                    // Timed out while the device is still busy. CPC and HRV EKG statuses are left
                    // in place so a running measurement is not cut off; any other status is forced
                    // back to READY. currentAction is not cleared here, and the processNextCommand
                    // call at the bottom overwrites it only when an entry is waiting.
                    if (bleManager.getStatus().equals(BleCallback.Status.QI_STATUS_START_CPC_EKG) ||
                        bleManager.getStatus().equals(BleCallback.Status.QI_STATUS_START_HRV_EKG)) {
                        // An EKG measurement keeps its status
                    }
                    else {
                        bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                    }
                } else {
                    // retryCount is 0, the device is READY and nothing is queued, so there is
                    // nothing to do this tick.
                    return;
                }

                // Continue with the next queued command
                processNextCommand();
            }
        }, 2000, 1000,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Resets the queue, builds the BleManager2, starts the poll task and registers the callback
     * that drives completion. When create returns null, it logs and returns, leaving bleManager
     * null so enqueueCommand reports not-connected errors.
     */
    public void init(Context context) {
        commandQueue = new ArrayList<String>();
        jsonData = new JSONObject();
        timer = new Timer();
        lastTime = new Date();

        // Init the BLE manager.
        bleManager = BleManager2.create(context);

        if (bleManager == null) {
            Log.e("ble", "ble fail");
            return;
        }

        // Polling starts before the callback is registered. Its first tick comes 2000 ms later,
        // which leaves time for setCallback below.
        startPolling();

        bleManager.setCallback(new BleCallback() {
            @Override
            public void onRawCpcEkg(RawCpcEkgData d) {
                // The status is set just before it is checked, so the condition holds each time.
                // onFinishQueueProcess for START_CPC is reported with every data packet, followed
                // by the data itself.
                bleManager.setStatus(BleCallback.Status.QI_STATUS_START_CPC_EKG);

                if (bleManager.getStatus() == BleCallback.Status.QI_STATUS_START_CPC_EKG) {
                    listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_START_CPC);
                }

                listener.onRawCPCEKGReceived(d);
            }

            @Override
            public void onRawHrvEkg(HrvEkgData d) {
                // Same as the CPC handler: every HRV packet reports the START_HRV finish with the
                // current processId, then hands over the data.
                bleManager.setStatus(BleCallback.Status.QI_STATUS_START_HRV_EKG);

                if (bleManager.getStatus() == BleCallback.Status.QI_STATUS_START_HRV_EKG) {
                    listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_START_HRV);
                }

                listener.onRawHRVEKGReceived(d);
            }

            @Override
            public void onError(Status s, ErrorCode e) {
                // Every error reaches the listener first. An EKG device failure or error result
                // then returns without a reset, so the EKG status and queue position stay as they
                // are. An error result also stops the EKG.
                listener.onError(s, e);

                /* EKG errors keep the measurement status */
                if (e.equals(ErrorCode.MITACERROR_EKG_DEVICE_FAIL) || e.equals(ErrorCode.MITACERROR_EKG_ERROR_RESULT)) {
                    /* Stop ekg */
                    if (e.equals(ErrorCode.MITACERROR_EKG_ERROR_RESULT)) {
                     bleManager.stopEkg();
                    }

                    return;
                }

                /* Any other error: reset status and continue with the queue */
                bleManager.setStatus(BleCallback.Status.QI_STATUS_READY);
                // For any other error, the in-flight command is abandoned and the next queued
                // entry starts.
                resetState();
                processNextCommand();
            }

            @Override
            public void onReady() {
                // Readiness clears any in-flight state and starts the queue.
                resetState();
                processNextCommand();
            }

            @Override
            public void onRealtimeStepFeatureDiscovered() {
                // The discovery and subscription events from here to onEKGFeatureSubscribed only
                // notify the listener and leave the queue alone.
                listener.onRealtimeStepFeatureDiscovered();
            }

            @Override
            public void onRealtimeStepEventSubscribed() {
                listener.onRealtimeStepEventSubscribed();
            }

            @Override
            public void onCommandPointFeatureDiscovered() {
                listener.onCommandPointFeatureDiscovered();
            }

            @Override
            public void onCommandPointFeatureSubscribed() {
                listener.onCommandPointFeatureSubscribed();
            }

            @Override
            public void onEKGFeatureDiscovered() {
                listener.onEKGFeatureDiscovered();
            }

            @Override
            public void onEKGFeatureSubscribed() {
                listener.onEKGFeatureSubscribed();
            }

            @Override
            public void onHistoryFeatureDiscovered() {
                listener.onHistoryFeatureDiscovered();
            }

            @Override
            public void onHistoryFeatureSubscribed() {
                listener.onHistoryFeatureSubscribed();
            }

            @Override
            public void onRealtimeStep(RealtimeStepData data) {
                // Realtime step data is forwarded as it arrives; it does not complete any queued
                // command.
                listener.onGetRealtimeStep(data);
            }

            @Override
            public void onConnecting() {
                listener.onConnecting();
            }

            @Override
            public void onDeviceFound(BluetoothDevice d, int r) {
                // Both onDeviceFound variants pass scan results straight to the listener; the
                // three-argument form also carries a name string.
                listener.onDeviceFound(d, r);
            }

            @Override
            public void onDeviceFound(BluetoothDevice d, int r, String n) {
                listener.onDeviceFound(d, r, n);
            }

            @Override
            public void onScanFinished() {
                // When a scan ends, scanning is stopped and bleManager.connect() is called with no
                // address argument.
                bleManager.stopScanning();
                bleManager.connect();
            }

            @Override
            public void onDisconnected() {
                Log.i("ble", "on disconnected");
                // Reports the DISCONNECT finish without resetting state, so any queued entries
                // stay in place.
                listener.onFinishQueueProcess("", WristbandAction.WRISTBANDFUNC_DISCONNECT);
                listener.onDisconnect();
            }

            // Handshake complete
            @Override
            public void onHandShaked() {
                // The queue starts only after the handshake: state is reset and the head entry
                // begins.
                listener.onHandShaked();
                resetState();
                processNextCommand();
            }

            @Override
            public void onGetFactoryUuid(String s) {
                // The reply handlers from here on share one pattern: hand the result to the
                // listener, report finish for the action they answer, reset state and start the
                // next entry.
                listener.onGetFactoryUUID(s);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_FACTORY_UUID);
                resetState();
                processNextCommand();
            }

            @Override
            public void onGetMacAddress(String s) {
                listener.onGetMacAddress(s);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_MAC_ADDRESS);
                resetState();
                processNextCommand();
            }

            @Override
            public void onGetFirmwareVersion(String s) {
                listener.onGetFirmwareVersion(s);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_FIRMWARE_VERSION);
                resetState();
                processNextCommand();
            }

            @Override
            public void onGetRamSize(BleManager2.RamSizeInfo r) {
                listener.onGetRamSize(r);
                // This reply has no action of its own, so the finish event names whatever
                // currentAction is at that moment.
                listener.onFinishQueueProcess(processId, currentAction);
                resetState();
                processNextCommand();
            }

            @Override
            public void onSetDistanceUnit() {
                listener.onSetDistanceUnit();
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_SET_DISTANCE_UNIT);
                resetState();
                processNextCommand();
            }

            @Override
            public void onGetDistanceUnit(BleManager2.DistanceUnit u) {
                listener.onGetDistanceUnit(u);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_DISTANCE_UNIT);
                resetState();
                processNextCommand();
            }

            @Override
            public void onSetProfile(boolean s) {
                listener.onSetProfile(s);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_SET_PROFILE);
                resetState();
                processNextCommand();
            }

            @Override
            public void onGetProfile(BleManager2.ProfileData prof) {
                listener.onGetProfile(prof);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_PROFILE);
                resetState();
                processNextCommand();
            }

            @Override
            public void onFlashDataErased(boolean s) {
                listener.onFlashDataErased(s);
                // Finish is reported for currentAction, which is ERASE_HISTORY_DATA when the erase
                // came through the queue.
                listener.onFinishQueueProcess(processId, currentAction);
                resetState();
                processNextCommand();
            }

            @Override
            public void onSleepData(ArrayList<SleepData> array) {
                listener.onSleepDataReceived(array);
                // Sleep history ends the START_REQUEST_SLEEP_HISTORY command that scheduled
                // readSleepHistory.
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_START_REQUEST_SLEEP_HISTORY);
                resetState();
                processNextCommand();
            }

            @Override
            public void onSleepDataStop() {
                // The stop notice also releases the queue, whether or not sleep data arrived
                // first.
                listener.onSleepDataStop();
                resetState();
                processNextCommand();
            }

            @Override
            public void onGetOtaMode(Boolean enabled) {
                listener.onGetOTAMode(enabled);

                // The OTA mode is always forwarded, but finish is reported only when GET_OTA_MODE
                // was the command in flight.
                if (currentAction == WristbandAction.WRISTBANDFUNC_GET_OTA_MODE) {
                    listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_OTA_MODE);
                }

                resetState();
                processNextCommand();
            }

            @Override
            public void onSetStepMeasureMode(Boolean enabled) {
                listener.onSetStepMeasureMode(enabled);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_SET_STEP_MEASURE_MODE);
                resetState();
                processNextCommand();
            }

            @Override
            public void onGetStepMeasureMode(Boolean b) {
                listener.onGetStepMeasureMode(b);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_STEP_MEASURE_MODE);
                resetState();
                processNextCommand();
            }

            @Override
            public void on7daysStepData(ArrayList<RealtimeStepData> array) {
                listener.on7daysStepDataReceived(array);
                // Step history ends the START_REQUEST_STEP_HISTORY command that scheduled
                // readStepHistory.
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_START_REQUEST_STEP_HISTORY);
                resetState();
                processNextCommand();
            }

            @Override
            public void on7daysStepDataStart() {
                // Only signals that transfer has begun; the queue is held until the data or the
                // stop notice arrives.
                listener.on7daysStepDataStart();
            }

            @Override
            public void on7daysStepDataStop() {
                // The stop notice releases the queue, just as on7daysStepData does.
                listener.on7daysStepDataStop();
                resetState();
                processNextCommand();
            }

            @Override
            public void onGetTime(Date d, TimeZone z, boolean pastFirst) {
                listener.onGetTime(d, z, pastFirst);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_TIME);
                resetState();
                processNextCommand();
            }

            @Override
            public void onGetSleepMode(boolean enabled) {
                listener.onGetSleepMode(enabled);
                // Finish is reported for currentAction, normally GET_SLEEP_MODE.
                listener.onFinishQueueProcess(processId, currentAction);
                resetState();
                processNextCommand();
            }

            @Override
            public void onSetTime(boolean success, boolean pastFirst) {
                listener.onSetTime(success, pastFirst);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_SET_TIME);
                resetState();
                processNextCommand();
            }

            @Override
            public void onGetAlarm(boolean s, BleManager2.AlarmData d) {
                listener.onGetAlarm(s, d);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_ALARM);
                resetState();
                processNextCommand();
            }

            @Override
            public void onSetAlarm(boolean s, boolean status) {
                listener.onSetAlarm(s, status);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_SET_ALARM);
                resetState();
                processNextCommand();
            }

            @Override
            public void onGetBatteryLevel(boolean charging, BleManager2.BatteryData d) {
                listener.onGetBatteryLevel(charging, d);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_BATTERY_LEVEL);
                resetState();
                processNextCommand();
            }

            @Override
            public void onSetGoal(boolean s) {
                listener.onSetGoal(s);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_SET_GOAL);
                resetState();
                processNextCommand();
            }

            @Override
            public void onGetGoal(int stepGoal, int stepCal, int distance, int sleepGoal) {
                listener.onGetGoal(stepGoal, stepCal, distance, sleepGoal);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_GOAL);
                resetState();
                processNextCommand();
            }

            @Override
            public void onGetSerial(String s) {
                listener.onGetSerial(s);
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_GET_SERIAL_NO);
                resetState();
                processNextCommand();
            }

            @Override
            public void onSetSerial(boolean s) {
                listener.onSetSerial(s);
                // onSetSerial also reports finish for currentAction, since no set-serial action
                // exists in WristbandAction.
                listener.onFinishQueueProcess(processId, currentAction);
                resetState();
                processNextCommand();
            }

            @Override
            public void onEKGStop() {
                // The state is reset before the next entry is dequeued.
                resetState();
                processNextCommand();
                // The listener is told after the next entry has already started.
                listener.onEKGStop();
            }

            @Override
            public void onOTAUpdateProgress(int i) {
                // Progress values are passed on unchanged; state is not touched until the update
                // ends.
                listener.onOTAUpdateProgress(i);
            }

            @Override
            public void onOtaDetected() {
                // Scanning stops once a device in OTA mode is seen.
                listener.onOTADetected();
                bleManager.stopScanning();
                Log.d("ble", "OTA Mode Detected");
            }

            @Override
            public void onOtaUpdateEnd() {
                listener.onOTAUpdateEnd();
                listener.onFinishQueueProcess(processId, WristbandAction.WRISTBANDFUNC_START_OTA);
                // State is reset but the next entry is not started here. The poll task picks it up
                // on its next tick because currentAction is now null.
                resetState();
            }

            @Override
            public void onServiceDiscovered() {
                listener.onMitacServiceDiscovered();
                // Characteristic discovery follows service discovery, leading to the feature
                // discovered and subscribed callbacks above.
                bleManager.discoverCharacteristics();
            }

        });
    }

    // Hook called before a step or sleep history request is scheduled; empty by default.
    public void prepareQueue() {
    }

    // Hook called after a scheduled command has been sent; empty by default.
    public void onTaskComplete() {
    }

    /**
     * Disconnects directly, outside the queue, with no DISCONNECT start event. onDisconnected
     * still reports the finish and the disconnect.
     */
    public void disconnect() {
        bleManager.disconnect();
    }

}
