/* Stand-in for the band SDK's XBleManager (com.dalrerel.ble.x). */
package com.dalrerel.ble.x;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.util.HexCodec;
import com.dalrerel.ble.x.request.XPerReadRequest;
import com.dalrerel.ble.x.request.XReadRequest;
import com.dalrerel.ble.x.request.XRequest;

import java.io.IOException;
import java.util.LinkedList;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

/**
 * The band over GATT: each request's frames are written to the write characteristic one by one;
 * a read request then takes the band's notifications: one frame for an XPerReadRequest, for an
 * XReadRequest every frame until the band is quiet for READ_IDLE_MS. Work runs on the main thread.
 */
public class XBleManager implements BleManager {
    private static final String TAG = "XBleManager";
    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final long READ_IDLE_MS = 1000;
    public static final long REPLY_TIMEOUT_MS = 10000;

    private final Application application;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<XRequest> queue = new LinkedList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BLEInitCallback initCallback;
    private boolean connected;
    private XRequest current;
    private int frameIndex;

    private final Runnable readEnd = new Runnable() {
        @Override
        public void run() {
            XRequest request = current;
            if (request instanceof XReadRequest) {
                ((XReadRequest) request).deliverAllResponse();
            } else if (request != null) {
                request.deliverError(new TimeoutException("no reply from the band"));
            }
            next();
        }
    };

    public XBleManager(Application application) {
        this.application = application;
    }

    @Override
    public void connect(String address, BLEInitCallback callback) {
        initCallback = callback;
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            fail(BLEInitCallback.FAILURE_NO_BLUETOOTH);
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        gatt = device.connectGatt(application, false, gattCallback);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void addRequest(XRequest request) {
        queue.add(request);
        if (connected && current == null) {
            next();
        }
    }

    @Override
    public void quit() {
        connected = false;
        handler.removeCallbacksAndMessages(null);
        failAll(new IOException("connection closed"));
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    private void fail(int mode) {
        BLEInitCallback callback = initCallback;
        initCallback = null;
        if (callback != null) {
            callback.onFailure(mode);
        }
    }

    private void failAll(Exception e) {
        if (current != null) {
            current.deliverError(e);
            current = null;
        }
        while (!queue.isEmpty()) {
            queue.poll().deliverError(e);
        }
    }

    private void next() {
        handler.removeCallbacks(readEnd);
        current = queue.poll();
        frameIndex = 0;
        if (current != null) {
            writeFrame();
        }
    }

    private void writeFrame() {
        byte[] frame = current.getFrames()[frameIndex];
        Log.d(TAG, "write " + HexCodec.toHex(frame));
        writeCharacteristic.setValue(frame);
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            current.deliverError(new IOException("write failed"));
            next();
        }
    }

    private void onWritten(int status) {
        if (current == null) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            current.deliverError(new IOException("write status " + status));
            next();
            return;
        }
        frameIndex++;
        if (frameIndex < current.getFrames().length) {
            writeFrame();
            return;
        }
        current.deliverCommandSuccess();
        if (current instanceof XReadRequest) {
            handler.postDelayed(readEnd, READ_IDLE_MS);
        } else if (current instanceof XPerReadRequest) {
            handler.postDelayed(readEnd, REPLY_TIMEOUT_MS);
        } else {
            next();
        }
    }

    private void onNotified(byte[] value) {
        Log.d(TAG, "notify " + HexCodec.toHex(value));
        if (current instanceof XPerReadRequest && frameIndex >= current.getFrames().length) {
            ((XPerReadRequest) current).deliverFrame(value);
            next();
        } else if (current instanceof XReadRequest && frameIndex >= current.getFrames().length) {
            ((XReadRequest) current).deliverPerFrame(value);
            handler.removeCallbacks(readEnd);
            handler.postDelayed(readEnd, READ_IDLE_MS);
        }
    }

    private void onReady(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
        writeCharacteristic = service == null ? null : service.getCharacteristic(WRITE_UUID);
        if (notify == null || writeCharacteristic == null) {
            fail(BLEInitCallback.FAILURE_NO_SERVICE);
            return;
        }
        gatt.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor descriptor = notify.getDescriptor(CCC_UUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        g.discoverServices();
                    } else {
                        connected = false;
                        failAll(new IOException("disconnected"));
                        fail(BLEInitCallback.FAILURE_CONNECT);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onReady(g);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connected = true;
                    BLEInitCallback callback = initCallback;
                    initCallback = null;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    if (current == null) {
                        next();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onWritten(status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue().clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onNotified(value);
                }
            });
        }
    };
}
