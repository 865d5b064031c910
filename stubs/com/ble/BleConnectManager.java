/*
 * Stand-in for the earphone SDK's com.ble.BleConnectManager, which can't be had. It connects to an
 * earphone over GATT and reads its step count (STEP_UUID, the count as text); each connection's
 * callback hears the count, or error() when the earphone can't be reached. A connection is kept
 * under a key (a caller's class, or the callback's own class for bind) until it is released.
 */
package com.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BleConnectManager {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID STEP_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    private static BleConnectManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Class<?>, Connection> connections = new HashMap<>();

    private BleConnectManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BleConnectManager getInstance(Context context) {
        if (instance == null) {
            instance = new BleConnectManager(context);
        }
        return instance;
    }

    public void connect(BluetoothDevice device, ConnectCallback callback, Class<?> key) {
        release(key);
        Connection connection = new Connection(callback);
        connections.put(key, connection);
        connection.gatt = device.connectGatt(context, false, connection);
    }

    /** Connects to the earphone at mac, which was bound before. */
    public void bind(String mac, ConnectCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.error();
            return;
        }
        connect(adapter.getRemoteDevice(mac), callback, callback.getClass());
    }

    /** Stops a connection's callback from hearing more. */
    public void unregister(Class<?> key) {
        Connection connection = connections.get(key);
        if (connection != null) {
            connection.callback = null;
        }
    }

    public void release(Class<?> key) {
        Connection connection = connections.remove(key);
        if (connection != null && connection.gatt != null) {
            connection.gatt.close();
        }
    }

    public void release() {
        for (Class<?> key : new ArrayList<>(connections.keySet())) {
            release(key);
        }
    }

    private class Connection extends BluetoothGattCallback {
        ConnectCallback callback;
        BluetoothGatt gatt;

        Connection(ConnectCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else {
                error();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            BluetoothGattCharacteristic step = service == null ? null : service.getCharacteristic(STEP_UUID);
            if (status != BluetoothGatt.GATT_SUCCESS || step == null || !g.readCharacteristic(step)) {
                error();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            if (status != BluetoothGatt.GATT_SUCCESS || value == null) {
                error();
                return;
            }
            final String stepData = new String(value, StandardCharsets.UTF_8);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.getStepCount(stepData);
                    }
                }
            });
        }

        private void error() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.error();
                    }
                }
            });
        }
    }
}
