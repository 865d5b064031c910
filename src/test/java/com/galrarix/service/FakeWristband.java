package com.galrarix.service;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.ly.BlueToothManager;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.List;

/**
 * A wristband behind Robolectric's Bluetooth shadows: it counts the wearer's steps and hands those
 * not synced yet to each read of its step characteristic.
 */
class FakeWristband {
    final String address;
    /**
     * Steps walked since the last read. Every read hands them over and resets the count to zero.
     */
    private int unsynced;

    FakeWristband(String address) {
        this.address = address;
        // Enabled here so the app finds Bluetooth on before it connects.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    void walk(int steps) {
        unsynced += steps;
    }

    /** Takes the latest connection the app opened and answers it as connected. */
    void accept() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // After a restart earlier connections belong to the stopped service instance, so only the
        // last one is answered.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        final BluetoothGattCallback app = shadowGatt.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(BlueToothManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic steps = new BluetoothGattCharacteristic(BlueToothManager.STEPS_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        // Four zero bytes until the first read replaces them.
        steps.setValue(new byte[4]);
        service.addCharacteristic(steps);
        shadowGatt.addDiscoverableService(service);
        // Wraps the app's callback: discovery passes straight through, and each read is answered
        // with the unsynced count.
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
                // Little-endian 32-bit count, so 300 becomes {44, 1, 0, 0}.
                characteristic.setValue(new byte[]{(byte) unsynced, (byte) (unsynced >> 8), (byte) (unsynced >> 16), (byte) (unsynced >> 24)});
                unsynced = 0;
                app.onCharacteristicRead(g, characteristic, characteristic.getValue(), status);
            }
        });
        // Reported last, so the discoverable service and the wrapped callback are already in
        // place.
        app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }
}
