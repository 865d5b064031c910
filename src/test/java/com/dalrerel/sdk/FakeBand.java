package com.dalrerel.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.dalrerel.ble.util.HexCodec;
import com.dalrerel.ble.x.XBleManager;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;

/**
 * A band behind Robolectric's Bluetooth shadows: it offers the band's service, keeps the commands
 * written to it and answers them with notifications, as the band does; a heart-rate read is
 * answered with heart.
 */
public class FakeBand {
    /**
     * Must match the address the app connects to, since accept looks the device up by it.
     */
    final String address;
    /**
     * Every write as upper-case hex, in write order.
     */
    final List<String> commands = new ArrayList<>();
    /**
     * Sent back unchanged, one notification each, when the app asks for sport data by time. A
     * malformed entry is sent as it is.
     */
    final List<byte[]> sportRecords = new ArrayList<>();
    final List<byte[]> heartRecords = new ArrayList<>();
    public int heart;
    /**
     * Together with major and minor, these give the "battery=87 version=1.5" the test expects.
     */
    int battery = 87;
    int major = 1;
    int minor = 5;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(XBleManager.NOTIFY_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);

    public FakeBand(String address) {
        this.address = address;
        // Bluetooth must read as on before the app connects.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Takes the connection the app opened and answers it as connected. */
    public void accept() {
        // Takes the first GATT connection opened to this address, so connect must have run before
        // this.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        app = shadowGatt.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(XBleManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(XBleManager.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        // The client configuration descriptor is what the app writes to turn notifications on.
        notify.addDescriptor(new BluetoothGattDescriptor(XBleManager.CCC_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);
        // Wraps the app's own callback so that each write is logged and answered. Other events
        // pass straight through.
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                // The app learns its write completed before any reply arrives, and all the replies
                // arrive within this call.
                app.onCharacteristicWrite(g, characteristic, status);
                String command = HexCodec.toHex(characteristic.getValue());
                commands.add(command);
                for (byte[] frame : answer(command)) {
                    // One characteristic is reused for every reply. Each value is delivered before
                    // the next one is set.
                    notify.setValue(frame);
                    app.onCharacteristicChanged(g, notify);
                }
            }
        });
        // Reported last, once the services and the wrapper are in place, since the app may act on
        // it straight away.
        app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    /**
     * A command with no match here gets no reply.
     */
    private List<byte[]> answer(String command) {
        List<byte[]> frames = new ArrayList<>();
        if (command.startsWith("2000000013")) {
            frames.addAll(sportRecords);
        } else if (command.startsWith("2000000014")) {
            frames.addAll(heartRecords);
        } else if (command.equals("2600000052")) {
            // Heart read reply: 0x26, 0x52, a status of 1, then the heart value in one byte.
            frames.add(new byte[]{0x26, 0x52, 1, (byte) heart});
        } else if (command.equals("2600000010")) {
            // Battery sits at byte 10 of an 11-byte frame.
            byte[] frame = new byte[11];
            frame[10] = (byte) battery;
            frames.add(frame);
        } else if (command.equals("2500000004")) {
            // The layout VersionParser reads: 14 bytes, with major and minor at bytes 6 and 7.
            byte[] frame = new byte[14];
            frame[6] = (byte) major;
            frame[7] = (byte) minor;
            frames.add(frame);
        } else if (command.startsWith("29") || command.startsWith("4")) {
            // settings and scale commands are acknowledged with their head and a status byte
            frames.add(HexCodec.fromHex(command.substring(0, 8) + "000001"));
        }
        return frames;
    }
}
