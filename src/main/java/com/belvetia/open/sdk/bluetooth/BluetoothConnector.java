/*
 * Drives an Android Bluetooth Classic link to a blood-pressure monitor: it finds a device by name,
 * pairs with it, opens an RFCOMM socket and speaks a framed byte protocol over it. beginConnect
 * registers a broadcast receiver and starts a timer that repeats discovery. The receiver picks the
 * first matching device, and pairDevice and the bond broadcast lead to getSocketToConnect, after
 * which buildConnect starts a reader thread. Incoming bytes pass through msgReceiver into the
 * recbyte state machine, which answers each handshake frame with the next command until the status
 * is STATUS_MEASURE_PREPARED. beginMeasure then starts a measurement under a three-second
 * watchdog, and every failure path returns to initState, which drops the link and restarts
 * discovery.
 */
package com.belvetia.open.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.belvetia.open.sdk.util.ClsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Each instance is bound to one Context, which registers and unregisters the receiver. Status and
 * error callbacks are dropped when their listener is null.
 */
public class BluetoothConnector {

    private BluetoothConnector() {
    }

    public interface BatteryListener {
        public void onBatteryInfoGet(float battery);
    }

    public interface ConnectStatusListener {
        public void onConnectStatusChanged(ConnectStatus status, String deviceId);
    }

    public interface ExceptionListener {
        public void onExceptionOcurred(MeasureException exception);
    }

    /**
     * onProcessDataChanged is called on the reader thread while a measurement runs.
     * onResultDataChanged is posted through mHandler, so it runs on the thread whose Looper
     * mHandler was built with.
     */
    public interface MeasureDataListener {
        public void onResultDataChanged(int systolic, int diastolic, int pluse);

        public void onProcessDataChanged(int systolic, int diastolic);
    }

    /**
     * Serial Port Profile service UUID, used to open the RFCOMM socket in getSocketToConnect.
     */
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public BluetoothConnector(Context context) {
        this.context = context;
    }

    public void setConnectStatusListener(ConnectStatusListener connectStatusListener) {
        this.connectStatusListener = connectStatusListener;
    }

    public void setMeasureDataListener(MeasureDataListener measureDataListener) {
        this.measureDataListener = measureDataListener;
    }

    public void setExceptionListener(ExceptionListener exceptionListener) {
        this.exceptionListener = exceptionListener;
    }

    private ConnectStatusListener connectStatusListener;
    /**
     * Used without a null check in recbyte and mHandler, so it must be set before frames carrying
     * measurement data arrive.
     */
    MeasureDataListener measureDataListener;
    private ExceptionListener exceptionListener;
    /**
     * Only written by updateConnectStatus, and only when a ConnectStatusListener is set.
     * beginMeasure compares it with STATUS_MEASURE_PREPARED, and initState clears it to null.
     */
    private ConnectStatus connectStatus;
    /**
     * The first discovered device whose name passes isOK. While it is non-null, later discovery
     * hits are ignored until initState clears it.
     */
    BluetoothDevice device = null; // type: BluetoothDevice
    BluetoothAdapter mBluetoothAdapter;
    String macAddr = "";
    BluetoothSocket socket = null; // type: BluetoothSocket
    /**
     * Filled from the device-identity frame in recbyte and passed with every status update; it is
     * null until that frame arrives.
     */
    String mDeviceId;  //型号
    private String dev_reg_id; // 注册ID:注册蓝牙设备提供的数据
    /**
     * Written by the connect thread. The retry loop runs until it is true, and buildConnect
     * refuses to start the reader unless it is.
     */
    boolean connected = false;
    private ConnectedThread mConnectedThread = null; // type: ConnectedThread
    /**
     * Holds the frame being assembled, indexed by recIndex. The largest length code, 0x0F, ends a
     * frame at index 19, so 1024 bytes leave ample room.
     */
    private byte[] recBuff = new byte[1024];
    /**
     * Counts result frames since the last beginMeasure, so only the first result of a measurement
     * is decoded and delivered.
     */
    private int getresulttime = 0;
    private int recIndex = 0;
    /**
     * Bytes still expected after the length byte at index 3. Each later byte decrements it, and
     * zero means the frame is complete.
     */
    private int data_len = 0;
    private Context context = null; // 上下文

    /**
     * Last decoded result, written on the reader thread and read by mHandler when message 1
     * arrives.
     */
    int maxpressure, minpressure, heartrate;

    // timer
    private Timer timer;
    private TimerTask task;

    /**
     * Built with the no-argument constructor, so it posts onto the Looper of the thread that
     * constructs the connector.
     */
    Handler mHandler = new Handler() {
        /**
         * Handle message.
         *
         * @param msg message.
         */
        public void handleMessage(Message msg) {
            // A what of 0 carries a ConnectStatus in obj, sent from background threads. A what of
            // 1 delivers the stored result, and 2 is accepted and ignored.
            switch (msg.what) {
                case 0:
                    updateConnectStatus((ConnectStatus) msg.obj, mDeviceId);
                    break;
                case 1:
                    measureDataListener.onResultDataChanged(maxpressure, minpressure, heartrate);
                    break;
                case 2:
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Measurement watchdog of 3000 ms with 1000 ms ticks, started by beginMeasure and restarted by
     * each progress frame. If three seconds pass without one, it reports TYPE_CONNECT_DISRUPTED
     * and resets to discovery. Result and error frames cancel it.
     */
    private CountDownTimer downTimer = new CountDownTimer(3000,
            1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            sendException(new MeasureException(ExceptionType.TYPE_CONNECT_DISRUPTED));
            initState();
        }
    };

    /**
     * Runs on the main thread for the actions registered in initBroadcast. Only ACTION_FOUND and
     * ACTION_BOND_STATE_CHANGED are acted on; the scan-mode and adapter-state actions fall
     * through.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice deviceTemp = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // The device == null test makes only the first matching device win. stopTask halts
                // the discovery timer before pairing begins.
                if (isOK(deviceTemp.getName()) && device == null) {
                    updateConnectStatus(ConnectStatus.STATUS_PAIRING, mDeviceId);
                    stopTask();
                    device = deviceTemp;
                    macAddr = deviceTemp.getAddress();
                    pairDevice();
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Fires when the bonding started by pairDevice finishes. The name check again
                // limits this to matching devices, and getSocketToConnect opens the socket on its
                // own thread.
                if (deviceTemp.getBondState() == BluetoothDevice.BOND_BONDED
                        && isOK(deviceTemp.getName()) ) {
                    updateConnectStatus(ConnectStatus.STATUS_PAIRED, mDeviceId);
                    getSocketToConnect();
                }
            }
        }
    };

    /**
     * Registers the receiver even when no adapter exists, then starts discovery through initState
     * only if an adapter was found. destroy must be called later to unregister the receiver.
     */
    public void beginConnect() {
        enableBluetooth();
        initBroadcast();// init Broadcast Receiver
        if (mBluetoothAdapter == null) {
            return;
        }
        initState(); // reset connect state and start discovery
    }

    /**
     * Valid only after the handshake has reached STATUS_MEASURE_PREPARED. It resets getresulttime
     * so the next result frame is delivered, sends the start command and arms the watchdog.
     */
    public void beginMeasure() {
        if (connectStatus == ConnectStatus.STATUS_MEASURE_PREPARED) {
            getresulttime = 0;
            sendCommand(ConnectProtocol.StartMeasMsg());
            downTimer.cancel();
            downTimer.start();
        } else {
            sendException(new MeasureException(ExceptionType.TYPE_NOT_CONNECTED));
        }
    }

    /**
     * Stops the watchdog, discovery, the reader thread with its socket, and the discovery timer,
     * but keeps the receiver registered. Closing the streams makes the reader's blocking read
     * throw, which ends its loop; resume restarts discovery.
     */
    public void pause() {
        if (mConnectedThread != null) {
        }
        downTimer.cancel();
        mBluetoothAdapter.cancelDiscovery();
        if (mConnectedThread != null) {
            try {
                mConnectedThread.mmInStream.close();
                mConnectedThread.mmOutStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        stopTask();
    }

    /**
     * Must follow beginConnect, since Android throws IllegalArgumentException when unregistering a
     * receiver that is not registered.
     */
    public void destroy() {
        context.unregisterReceiver(mReceiver);
    }

    public void resume() {
        initState();
    }

    /**
     * Common reset used after errors, timeouts, failed connects and resume. It drops any
     * connection, forgets the chosen device and status, and restarts periodic discovery so the
     * receiver can pick a device again.
     */
    final void initState() {
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        connectStatus = null;
        device = null;
        macAddr = null;
        startTask();
    }

    /**
     * getDefaultAdapter returns null on hardware without Bluetooth. enable() is requested only
     * when the adapter is off, and an adapter still off afterwards is reported as
     * TYPE_BT_ENABLED_FAILED.
     */
    private void enableBluetooth() {
        // 开启蓝牙
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            sendException(new MeasureException(ExceptionType.TYPE_NO_AVAILABLE_BT));
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }

        if (!mBluetoothAdapter.isEnabled()) {
            sendException(new MeasureException(ExceptionType.TYPE_BT_ENABLED_FAILED));
        }
    }

    /**
     * Registered on the stored Context once per beginConnect; mReceiver stays registered through
     * pause and resume until destroy.
     */
    private void initBroadcast() {

        // 注册Receiver来获取蓝牙设备相关的结果
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND); // 用BroadcastReceiver来取得搜索结果
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(mReceiver, filter);
    }

    /**
     * stopTask always clears timer and task first, so each call builds a fresh Timer and
     * TimerTask. Discovery then starts at once and again every 4000 ms on the timer thread.
     */
    public void startTask() {
        stopTask();
        if (timer == null) {
            timer = new Timer();
            if (task == null) {
                task = new TimerTask() {
                    public void run() {
                        // Each tick starts discovery again, so scanning keeps going every four
                        // seconds until stopTask cancels the timer.
                        if (!mBluetoothAdapter.isDiscovering()) {
                            mBluetoothAdapter.cancelDiscovery();
                        }
                        // 寻找蓝牙设备，android会将查找到的设备以广播形式发出去
                        mBluetoothAdapter.startDiscovery();
                    }

                    // Overridden so that cancelling the task also stops any discovery in progress,
                    // spinning on cancelDiscovery until the adapter reports it has stopped.
                    @Override
                    public boolean cancel() {
                        while (mBluetoothAdapter.isDiscovering()) {
                            mBluetoothAdapter.cancelDiscovery();
                        }
                        return super.cancel();
                    }
                };
            }
            if (timer != null && task != null) {
                timer.schedule(task, 0, 4000);
            }
        }
    }

    /**
     * Cancels the timer before the task and nulls both so startTask can rebuild them; with nothing
     * running it does nothing.
     */
    public void stopTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Runs on a new thread. An unbonded device is handed to ClsUtil.pair with the stored address
     * and a fixed PIN, and the bond broadcast continues the flow. An already bonded device gets no
     * such broadcast, so this thread posts STATUS_PAIRED itself and connects. A device still
     * bonding gets no action, and every exception is only printed.
     */
    final void pairDevice() {
        new Thread() {
            public void run() {
                try {
                    BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(macAddr);
                    int status = remoteDevice.getBondState();
                    if(status == BluetoothDevice.BOND_NONE) {
                        ClsUtil.pair(macAddr, "1234");
                    } else if(status == BluetoothDevice.BOND_BONDED) {
                        Message msg = mHandler.obtainMessage(0, ConnectStatus.STATUS_PAIRED);
                        mHandler.sendMessage(msg);
                        getSocketToConnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Connect loop on its own thread. Each attempt cancels discovery, builds an insecure RFCOMM
     * socket by reflection and calls the blocking connect. Success posts STATUS_CONNECTED through
     * mHandler and starts the reader through buildConnect. Each failure closes the socket and
     * waits 300 ms before retrying.
     */
    final void getSocketToConnect() {
        new Thread() {
            public void run() {
                stopTask(); // cancel the discovery;

                connected = false;
                int cntConnect = 0;
                while (!connected) {
                    try {
                        mBluetoothAdapter.cancelDiscovery();
                        socket = getBluetoothSocket(device.getClass(), device, SPP_UUID);// 找到指定的UUID
                        socket.connect();
                        Message msg = mHandler.obtainMessage(0, ConnectStatus.STATUS_CONNECTED);
                        mHandler.sendMessage(msg);
                        connected = true;
                        buildConnect();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        connected = false;
                        try {
                            socket.close();
                            sleep(300);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        cntConnect++;
                        // cntConnect is incremented before the test, so failures 1 to 10 retry and
                        // the eleventh failure calls initState, starting discovery over.
                        if (cntConnect > 10) {
                            initState();
                            break;
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Looks up createInsecureRfcommSocketToServiceRecord by reflection. getDeclaredMethod only
     * sees methods declared on the given class itself, and any lookup or invocation failure yields
     * null rather than an exception.
     */
    public static BluetoothSocket getBluetoothSocket(Class devClickClass, BluetoothDevice obj, UUID uuid) {
        BluetoothSocket bluetoothSocket = null;
        try {
            Method method = devClickClass.getDeclaredMethod("createInsecureRfcommSocketToServiceRecord", new Class[]{UUID.class});
            if (method != null) {
                bluetoothSocket = (BluetoothSocket) method.invoke(obj, new Object[]{uuid});
            }
        } catch (Exception e) {
            bluetoothSocket = null;
        }
        return bluetoothSocket;
    }

    /**
     * Needs a device, a socket and a successful connect. It replaces any earlier reader thread and
     * resets the parser to index 0 so stale bytes don't mix into the new link. It then sends the
     * connect command that opens the handshake: its reply triggers GetDeviceId, the identity reply
     * triggers GetBattery, and the battery reply sets STATUS_MEASURE_PREPARED.
     */
    final void buildConnect() {
        if (device != null && socket != null && connected) {
            if (mConnectedThread != null) {
                mConnectedThread.cancel();
                mConnectedThread = null;
            }
            mConnectedThread = new ConnectedThread(socket);
            mConnectedThread.start();
            recIndex = 0;
            sendCommand(ConnectProtocol.ConnectMsg());
        }
    }

    /**
     * Byte-at-a-time frame parser called on the reader thread. recIndex and data_len keep state
     * between calls, so a frame may span several reads. A frame starts with two 0xAA bytes, byte 3
     * selects the length, and the frame ends at index 3 + data_len. A bad sync byte or unknown
     * length drops back to index 0 to wait for a new header, and the return value is always 0.
     */
    private int recbyte(byte data) {
        int reset = 0;

        recBuff[recIndex] = data;
        // At index 2 the default branch runs with data_len still 0 from the previous frame, so it
        // becomes -1 and cannot end the frame. Byte 2 is stored unchecked, and index 3 then sets
        // data_len afresh.
        switch (recIndex) {
            case 0:
                if (recBuff[0] == (byte) 0xAA) {
                    reset = 0;
                } else {
                    recIndex = 0;
                    return 0;
                }
                break;
            case 1:
                if (recBuff[1] == (byte) 0xAA) {
                    reset = 0;
                } else {
                    recIndex = 0;
                    return 0;
                }
                break;
            case 3:
                reset = 0;
                data_len = 0;
                // Example: length byte 0x08 gives data_len 9, and indices 4 to 12 count it down to
                // 0, so the frame is 13 bytes. 0x0F gives 16 and ends at index 19, which covers
                // the result fields read at 13 to 18.
                if (recBuff[3] == 0x03) {
                    data_len = 4;
                    reset = 0;
                }
                if (recBuff[3] == 0x04) {
                    data_len = 5;
                    reset = 0;
                }
                if (recBuff[3] == 0x08) {
                    data_len = 9;
                    reset = 0;
                }
                if (recBuff[3] == 0x0A) {
                    data_len = 11;
                    reset = 0;
                }
                if (recBuff[3] == 0x0F) {
                    data_len = 16;
                    reset = 0;
                }
                if (data_len == 0) {
                    recIndex = 0;
                    return 0;
                }
                break;
            default:
                // Frame handling runs only when data_len reaches 0. Byte 4 picks the message group
                // and byte 5 the message within it.
                data_len--;
                if (data_len == 0) {
                    reset = 0;
                    if (recBuff[4] == 0x01) {// 血压值
                        // Reply to the connect command: a byte 6 of 0x00 moves on to asking for
                        // the device identity, while 0x01 sends the connect command again.
                        if (recBuff[5] == 0x01) {
                            if (recBuff[6] == 0x00) {
                                sendCommand(ConnectProtocol
                                        .GetDeviceId());
                            } else if (recBuff[6] == 0x01) {
                                sendCommand(ConnectProtocol
                                        .ConnectMsg());
                            }

                        }
                        if (recBuff[5] == 0x05) {
                            // Progress reading: the high byte is byte 7 and the low byte is byte 7
                            // XOR byte 10, with bytes 8 and 11 giving the second value the same
                            // way. Example: byte 7 = 0x00 and byte 10 = 0x78 give 0 * 256 + 0x78 =
                            // 120.
                            int hValue = (((recBuff[7] & 0xFF) * 256) + ((recBuff[7] ^ recBuff[10]) & 0xFF)) & 0xFFFF;
                            int lValue = (((recBuff[8] & 0xFF) * 256) + ((recBuff[8] ^ recBuff[11]) & 0xFF)) & 0xFFFF;

                            measureDataListener.onProcessDataChanged(hValue, lValue);
                            downTimer.cancel();
                            downTimer.start();// 重新开启倒计时
                        }
                        // Error frame: the watchdog stops and byte 6 selects the exception type,
                        // with any unlisted code reported as TYPE_MEASURE_ERROR_0. initState then
                        // drops the link and resumes discovery.
                        if (recBuff[5] == 0x07) {
                            downTimer.cancel();
                            int errorCode = recBuff[6] & 0xff;
                            if (errorCode == 0x02) {
                                sendException(new MeasureException(ExceptionType.TYPE_MEASURE_ERROR_2));
                            } else if (errorCode == 0x04) {
                                sendException(new MeasureException(ExceptionType.TYPE_MEASURE_ERROR_4));
                            } else if (errorCode == 0x05) {
                                sendException(new MeasureException(ExceptionType.TYPE_MEASURE_ERROR_5));
                            } else if (errorCode == 0x06) {
                                sendException(new MeasureException(ExceptionType.TYPE_MEASURE_ERROR_6));
                            } else if (errorCode == 0x07) {
                                sendException(new MeasureException(ExceptionType.TYPE_MEASURE_ERROR_7));
                            } else {
                                sendException(new MeasureException(ExceptionType.TYPE_MEASURE_ERROR_0));
                            }

                            initState();
                        }
                        // Result frame, taken only once per beginMeasure. Each value is a
                        // big-endian 16-bit pair; for example, bytes 13 = 0x00 and 14 = 0x78 give
                        // maxpressure 120. Delivery goes through mHandler, so the listener runs on
                        // the handler's thread.
                        if (recBuff[5] == 0x06 && getresulttime == 0) {
                            downTimer.cancel();
                            maxpressure = ((recBuff[13] << 8) & 0xFF00)
                                    | (recBuff[14] & 0x00FF);
                            minpressure = ((recBuff[15] << 8) & 0xFF00)
                                    | (recBuff[16] & 0x00FF);
                            heartrate = ((recBuff[17] << 8) & 0xFF00)
                                    | (recBuff[18] & 0x00FF);
                            getresulttime = getresulttime + 1;
                            // 此结果为设备测量结果
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                    if (recBuff[4] == 0x04) {
                        // Device-identity frame. Bytes 6, 7 and 8 each map through a small table
                        // to a four-character code, unlisted values become "9999", and the three
                        // codes are joined.
                        if (recBuff[5] == 0x03) {
                            // uuid
                            String str1 = "9999", str2 = "9999", str3 = "9999";
                            switch (recBuff[6]) {
                                case 1:
                                    str1 = "0001";
                                    break;
                                case 2:
                                    str1 = "0002";
                                    break;
                                default:
                                    str1 = "9999";
                                    break;
                            }
                            switch (recBuff[7]) {
                                case 1:
                                    str2 = "0001";
                                    break;
                                case 2:
                                    str2 = "0002";
                                    break;
                                case 3:
                                    str2 = "0003";
                                    break;
                                default:
                                    str2 = "9999";
                                    break;
                            }
                            switch (recBuff[8]) {
                                case 0x50:
                                    str3 = "0080";
                                    break;
                                case 0x51:
                                    str3 = "0081";
                                    break;
                                case 0x52:
                                    str3 = "0082";
                                    break;
                                case 0x53:
                                    str3 = "0083";
                                    break;
                                default:
                                    str3 = "9999";
                                    break;
                            }
                            String mUuid = str1 + str2 + str3;

                            // 设备型号数据处理
                            StringBuilder strXnid = new StringBuilder();
                            // Bytes 9 to 11 are appended in decimal, padded to at least two
                            // digits, and bytes 12 and 13 form a 16-bit value padded to four
                            // digits. Example: 1, 23, 5, 0x00, 0x2A give "01" + "23" + "05" +
                            // "0042" = "01230500042". Values from 100 to 255 add three digits.
                            for (int i = 9; i < 12; i++) {
                                int t = (recBuff[i] & 0xFF);
                                strXnid.append(t < 10 ? "0" + t : "" + t);
                            }
                            int tt = (recBuff[12] & 0xFF) * 256
                                    + (recBuff[13] & 0xFF);
                            if (tt >= 1000) {
                                strXnid.append(tt);
                            } else if (tt < 1000 && tt >= 100) {
                                strXnid.append("0");
                                strXnid.append(tt);
                            } else if (tt < 100 && tt >= 10) {
                                strXnid.append("0");
                                strXnid.append("0");
                                strXnid.append(tt);
                            } else if (tt < 10 && tt >= 0) {
                                strXnid.append("0");
                                strXnid.append("0");
                                strXnid.append("0");
                                strXnid.append(tt);
                            }
                            String mId = strXnid.toString();
                            mDeviceId = strXnid.toString();
                            // Registration id built from a fixed prefix, the table codes and the
                            // decoded id.
                            dev_reg_id = "0037" + "0001" + "0082" + "02" + mUuid
                                    + mId;
                            // This sleep runs on the reader thread, so no bytes are read for 500
                            // ms before the battery request goes out.
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            sendCommand(ConnectProtocol.GetBattery());
                        }

                        // The battery reply ends the handshake and marks the link ready for
                        // beginMeasure.
                        if (recBuff[5] == 0x04) {
                            // 电池电量
                            float mBattery = (float) (((recBuff[6] & 0xFF) * 256 + (recBuff[7] & 0xFF)) / 1000.0);
                            updateConnectStatus(ConnectStatus.STATUS_MEASURE_PREPARED, mDeviceId);

                        }
                    }
                    if (recBuff[4] == 0x03) {
                        if (recBuff[5] == 0x02) {
                            if (recBuff[6] != 0) {
                                byte test = recBuff[6];
                            }
                        }
                    }
                    // 完整帧处理完毕，下一字节重新开始
                    reset = 1;
                    break;
                } else {
                    reset = 0;

                }
                break;
        }
        // The index advances after every stored byte and returns to 0 once a full frame has been
        // handled, so the next byte must be the first 0xAA.
        recIndex++;
        if (reset == 1) {
            recIndex = 0;
        }
        return 0;
    }

    /**
     * Does nothing when no reader thread exists, for example before buildConnect or after pause.
     */
    private void sendCommand(byte[] data) {
        if (mConnectedThread != null) {
            mConnectedThread.write(data);
        }
    }

    /**
     * Feeds only the first len bytes of the shared read buffer, since the rest may hold bytes from
     * earlier reads.
     */
    public void msgReceiver(byte[] buf, int len) {
        int i;
        for (i = 0; i < len; i++) {
            recbyte(buf[i]);
        }
    }

    /**
     * Accepts a name only if it is 13 characters long, starts with "RBP", has a month of 1 to 12
     * at positions 5 and 6 and a day of 1 to 31 at positions 7 and 8. Positions 3, 4 and 9 to 12
     * are not checked. Non-digit month or day characters make Integer.valueOf throw
     * NumberFormatException instead of returning false.
     */
    final boolean isOK(String name) {
        if (name != null && name.length() == 13
                && name.substring(0, 3).equals("RBP")) {
            int month = Integer.valueOf(name.substring(5, 7));
            if (month < 1 || month > 12) {
                return false;
            }
            int day = Integer.valueOf(name.substring(7, 9));
            if (day < 1 || day > 31) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    // signature
    private String setSignStr(String action, String time, String key) {
        // The field order is fixed as key, time, then action. sign hashes the string byte for
        // byte, so any change in order or separators changes the digest.
        String sign = "secret:" + key + ",time:" + time + ",method:" + action;
        return sign;
    }

    /**
     * The stored status changes only when a listener is set, so without a ConnectStatusListener
     * connectStatus stays null and beginMeasure always reports TYPE_NOT_CONNECTED. It is called on
     * the main thread by the receiver and handler, and on the reader thread for
     * STATUS_MEASURE_PREPARED.
     */
    final void updateConnectStatus(ConnectStatus status, String deviceId) {
        if (connectStatusListener != null) {
            connectStatusListener.onConnectStatusChanged(status, deviceId);
            connectStatus = status;
        }
    }

    /**
     * Errors are dropped when no ExceptionListener is set. Callers include the watchdog, the
     * reader thread and beginMeasure, so the listener may run on different threads.
     */
    final void sendException(MeasureException exception) {
        if (exceptionListener != null) {
            exceptionListener.onExceptionOcurred(exception);
        }
    }

    /**
     * Returns the MD5 of the platform-default encoding of str as 32 lowercase hex digits, or an
     * empty string if MD5 is unavailable.
     */
    private String sign(String str) {
        String re_md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so negatives are shifted into 0 to 255 and small values
                // padded. Byte -1 becomes 255 and "ff"; byte 5 becomes "05".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            re_md5 = buf.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return re_md5;
    }

    /**
     * Owns the connected socket and its streams. run reads on this thread, and write is called
     * from whichever thread sends a command.
     */
    private class ConnectedThread extends Thread {
        private BluetoothSocket mmSocket;
        private InputStream mmInStream;
        private OutputStream mmOutStream;

        /**
         * If either stream cannot be opened, the exception is only printed and that field stays
         * null, so run ends at once.
         */
        public ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            try {
                mmInStream = socket.getInputStream();
                mmOutStream = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Closes input, flushes and closes output, then closes the socket, nulling each so run's
         * loop condition fails. The first failure skips the remaining closes.
         */
        public void cancel() {
            try {
                if (mmInStream != null) {
                    mmInStream.close();
                    mmInStream = null;
                }
                if (mmOutStream != null) {
                    mmOutStream.flush();
                    mmOutStream.close();
                    mmOutStream = null;
                }
                if (mmSocket != null) {
                    mmSocket.close();
                    mmSocket = null;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        /**
         * Blocks in read and hands each chunk to msgReceiver. The loop ends when cancel nulls the
         * input stream or a read throws IOException, as it does when pause closes the stream.
         */
        public void run() {
            int bytes = 0;
            byte[] buffer = new byte[1024];
            try {
                while (mmInStream != null) {
                    bytes = mmInStream.read(buffer);// 这个不间断运行，读取出错时退出
                    msgReceiver(buffer, bytes);
                }
            } catch (IOException e) {

            }

        }

        /**
         * Write errors are swallowed, so a lost link is noticed only through the reader or the
         * measurement watchdog.
         */
        public void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
            } catch (IOException e) {

            }
        }

    }

}
