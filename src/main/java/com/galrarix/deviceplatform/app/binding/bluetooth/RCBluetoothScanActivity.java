package com.galrarix.deviceplatform.app.binding.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.app.scene.utils.RCSceneUtil;
import com.galrarix.deviceplatform.dto.data.RCDeviceAlreadyBindDTO;
import com.galrarix.deviceplatform.request.impl.RCDeviceOperationRequestImpl;
import com.galrarix.deviceplatform.request.listener.RCRequestSuccessListener;
import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.lib.base.unit.RCToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定蓝牙设备: scans for Bluetooth LE devices and binds the one tapped as the device model given
 * as "device_id", on the server and in the local list of bound wristbands.
 */
public class RCBluetoothScanActivity extends RCBaseActivity {

    /**
     * found and the adapter rows grow together, one row per device in the same order, so a row's
     * position is its index in found.
     */
    private final List<BluetoothDevice> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private BluetoothAdapter bluetoothAdapter;
    private int deviceId;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unnamed devices are skipped. A device reports many times during a scan, and
                    // BluetoothDevice equality compares the address, so contains() drops the
                    // repeats. The change runs on the UI thread because the adapter is changed
                    // there.
                    if (device.getName() != null && !found.contains(device)) {
                        found.add(device);
                        adapter.add(device.getName() + "  " + device.getAddress());
                    }
                }
            });
        }
    };

    public static void gotoActivity(Context context, int deviceId) {
        context.startActivity(new Intent(context, RCBluetoothScanActivity.class).putExtra("device_id", deviceId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_view_listview);
        mRcHeadUtil.setTitle(getString(R.string.device_add));
        // 0 when the extra is missing.
        deviceId = getIntent().getIntExtra("device_id", 0);
        ListView listView = (ListView) findViewById(R.id.rc_view_listview);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is valid only because every added row also added its device to found.
                bind(found.get(position));
            }
        });
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter() is null when the phone has no Bluetooth; the list then stays empty.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.startLeScan(scanCallback);
        }
    }

    private void bind(final BluetoothDevice device) {
        // This 1 is matched by a 0 in both callbacks.
        mRcHandler.sendMessage(1);
        RCDeviceOperationRequestImpl.getInstance(mContext).doBlueToothBinding(new RCRequestSuccessListener() {
            @Override
            public void getDataError(int errorCode, String errorMsg) {
                mRcHandler.sendMessage(0);
                RCToast.Center(mContext, errorMsg);
            }

            @Override
            public void getDataSuccess() {
                mRcHandler.sendMessage(0);
                // The bound device is also stored locally, with its address as device_no.
                // RCSceneDevice.deviceNo() looks it up there to address the wristband.
                RCDeviceAlreadyBindDTO bound = new RCDeviceAlreadyBindDTO();
                bound.setDevice_id(deviceId);
                bound.setDevice_name(device.getName());
                bound.setDevice_no(device.getAddress());
                RCSceneUtil.addBindDevice(bound);
                RCToast.Center(mContext, getString(R.string.device_binding_ok));
                finishActivity();
            }
        }, deviceId, device.getAddress());
    }

    @Override
    protected void onDestroy() {
        // The scan runs until the screen is destroyed. Stopping it needs the same callback
        // instance that started it.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(scanCallback);
        }
        super.onDestroy();
    }
}
