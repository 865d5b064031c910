/*
 * Stand-in for the wristband ("手串") SDK's com.ly.BlueToothManager, which can't be had. It talks to
 * the wristband at a MAC address over GATT: once connected it syncs, reading the steps that the
 * wristband counted since the last sync (STEPS_UUID, an unsigned 32-bit little-endian number), and
 * hands them to every listener on the main thread. startSync syncs again.
 */
package com.ly;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BlueToothManager {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID STEPS_UUID = UUID.fromString("0000fea1-0000-1000-8000-00805f9b34fb");

    /** The wristband that the step service keeps connected. */
    public static String currentMac;
    /** The wristband that a sync is for. */
    public static String address;

    private static BlueToothManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, TotalDataListener> listeners = new LinkedHashMap<>();
    private Context context;
    private String mac;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic steps;

    public static synchronized BlueToothManager getInstance() {
        if (instance == null) {
            instance = new BlueToothManager();
        }
        return instance;
    }

    public void init(Context context, String mac) {
        this.context = context.getApplicationContext();
        if (!mac.equals(this.mac)) {
            close();
            this.mac = mac;
        }
    }

    public void connect(Context context, String mac) {
        init(context, mac);
        connect();
    }

    /** Connects to the wristband of init, or syncs if it is connected already. */
    public void connect() {
        if (isConnected()) {
            startSync();
            return;
        }
        if (gatt != null || mac == null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, callback);
    }

    public boolean isConnected() {
        return steps != null;
    }

    public void startSync() {
        if (steps != null) {
            gatt.readCharacteristic(steps);
        }
    }

    public void addListener(String tag, TotalDataListener listener) {
        registerListener(tag, listener);
    }

    public void removeListener(String tag) {
        unregisterListener(tag);
    }

    public synchronized void registerListener(String tag, TotalDataListener listener) {
        listeners.put(tag, listener);
    }

    public synchronized void unregisterListener(String tag) {
        listeners.remove(tag);
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
        }
        gatt = null;
        steps = null;
    }

    private void deliver(final int total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<TotalDataListener> heard;
                synchronized (BlueToothManager.this) {
                    heard = new ArrayList<>(listeners.values());
                }
                for (TotalDataListener listener : heard) {
                    listener.getTotalData(total);
                }
            }
        });
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (g == gatt) {
                close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            if (status != BluetoothGatt.GATT_SUCCESS || service == null || service.getCharacteristic(STEPS_UUID) == null) {
                close();
                return;
            }
            steps = service.getCharacteristic(STEPS_UUID);
            startSync();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            if (status == BluetoothGatt.GATT_SUCCESS && STEPS_UUID.equals(characteristic.getUuid())
                    && value != null && value.length >= 4) {
                deliver((value[0] & 0xff) | (value[1] & 0xff) << 8 | (value[2] & 0xff) << 16 | (value[3] & 0xff) << 24);
            }
        }
    };
}
