package com.galrarix.app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.app.my.dto.MyDeviceParticularsDTO;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

/**
 * 扫描手串: scans for Bluetooth LE devices for ten seconds and lists those whose name contains one
 * of the product's device names; a row's button connects the band and binds it
 * (LeDeviceListAdapter).
 */
public class BlueToothScanActivity extends BaseActivity {

    /**
     * In milliseconds, so ten seconds.
     */
    private static final long SCAN_PERIOD = 10000;

    /** 扫描状态 */
    public boolean mScanning;
    private BluetoothAdapter mBluetoothAdapter;
    private LeDeviceListAdapter mLeDeviceListAdapter;
    private MyDeviceParticularsDTO myDeviceParticularsDTO;
    private Handler mHandler = new Handler();
    private TextView tvScanSituation;
    private ImageView ivBinding;

    /**
     * Scan results can arrive off the main thread, so the matching and the list update are posted
     * to it.
     */
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A device without a name can't be matched, so it is skipped.
                    if (device.getName() == null) {
                        return;
                    }
                    // Names are comma-separated. A device matches if its name contains one of
                    // them, case-insensitively and after trimming, e.g. "ab" matches "xAB1". The
                    // return after the first match adds the device once per result.
                    for (String name : myDeviceParticularsDTO.getBlueTooth().getDevice_name().split(",")) {
                        if (device.getName().toUpperCase().contains(name.trim().toUpperCase())) {
                            mLeDeviceListAdapter.addDevice(device, getDistance(rssi));
                            mLeDeviceListAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth_device_scan);
        mRcHeadUtil.setTitle("绑定设备");
        myDeviceParticularsDTO = (MyDeviceParticularsDTO) getIntent().getSerializableExtra("device_data");
        // Without device_data there are no names to match, so the screen closes before the scan
        // starts.
        if (myDeviceParticularsDTO == null) {
            finishActivity();
            return;
        }
        tvScanSituation = (TextView) findViewById(R.id.tv_scan_situation);
        ivBinding = (ImageView) findViewById(R.id.iv_binding);
        mLeDeviceListAdapter = new LeDeviceListAdapter(this, null, myDeviceParticularsDTO);
        ((ListView) findViewById(R.id.blueList)).setAdapter(mLeDeviceListAdapter);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BlueUtil.blueOpen(mContext, mBluetoothAdapter);
        scanLeDevice(true);
    }

    /**
     * Starts a scan that stops by itself after SCAN_PERIOD, or stops the running one.
     */
    public void scanLeDevice(boolean enable) {
        if (enable) {
            // The delayed stop checks mScanning first, so a scan that was already stopped is left
            // alone.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mScanning) {
                        scanLeDevice(false);
                    }
                }
            }, SCAN_PERIOD);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            tvScanSituation.setText(R.string.my_device_text_binding);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            tvScanSituation.setText(R.string.my_device_text_wait);
        }
    }

    /**
     * After a band has been bound.
     */
    public void UpdataUI() {
        ivBinding.setImageResource(R.mipmap.ic_binding_complete);
        tvScanSituation.setText(R.string.my_device_text_success);
        mLeDeviceListAdapter.notifyDataSetChanged();
    }

    /**
     * Metres from the signal strength: 1 m at -59 dBm, falling off with the square of distance.
     */
    static double getDistance(int rssi) {
        // -59 dBm gives 10^0 = 1 m, -79 gives 10^(20/20) = 10 m, and -39 gives 0.1 m. Only the
        // magnitude counts, so +59 also gives 1 m.
        return Math.pow(10, (Math.abs(rssi) - 59) / 20.0);
    }

    @Override
    protected void onDestroy() {
        if (mScanning) {
            scanLeDevice(false);
        }
        // Drops the pending timed stop so it can't run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
