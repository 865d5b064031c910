/*
 * Entry point for the SDK: it lazily builds one scanner for filtering and scanning, and keeps one
 * connection at a time. connect replaces any earlier XBleManager, and once it succeeds the device
 * time sync is started before the caller hears of success. fetchBongManager needs a prior connect
 * call, and disconnect drops both the manager and the cached BongManager.
 */
package com.dalrerel.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.scan.BleScanCallback;
import com.dalrerel.ble.scan.BleScanner;
import com.dalrerel.ble.x.XBleManager;

/**
 * ble设备的入口， 设置bong系列的无线设备
 */
public class Bong {
    private Application application;
    private BleScanner scanner;
    private BleManager bleManager;
    private BongManager bongManager;

    public Bong(Application application) {
        this.application = application;
    }

    /**
     * The scanner is built on first use and then shared by filter, startLeScan and stopLeScan, so
     * conditions set through filter apply to the same scanner that later scans.
     */
    private BleScanner getScanner() {
        if (scanner == null) {
            synchronized (this) {
                scanner = new BleScanner(application);
            }
        }
        return scanner;
    }

    /**
     * 使用进行设备之前， 必须设置的过滤条件
     *
     * @param condition 过滤的条件
     */
    public void filter(String... condition) {
        getScanner().filter(condition);
    }

    /**
     * 开始扫描，结果从scanCallback里面回调
     *
     * @param scanCallback 扫描回调
     */
    public void startLeScan(Context context, BleScanCallback scanCallback) {
        getScanner().startLeScan(context, scanCallback);
    }

    /**
     * 停止扫描
     */
    public void stopLeScan() {
        getScanner().stopLeScan();
    }

    /**
     * 连接设备
     *
     * @param address  设备Mac
     * @param callback 回调
     */
    public void connect(String address, final BLEInitCallback callback) {
        // Each connect first quits any earlier XBleManager and drops the cached bongManager,
        // then builds a fresh XBleManager.
        disconnect();
        bleManager = new XBleManager(application);
        // The wrapper ignores what the caller's onFailure returns and always answers false.
        bleManager.connect(address, new BLEInitCallback() {
            @Override
            public boolean onFailure(int mode) {
                if (callback != null) {
                    callback.onFailure(mode);
                }
                return false;
            }

            @Override
            public void onSuccess() {
                // The time sync is started here and its result is dropped; the caller's onSuccess
                // follows straight after, without waiting for it.
                fetchBongManager().syncBongTime(new ResultCallback() {
                    @Override
                    public void onError(Throwable ex) {

                    }

                    @Override
                    public void finished() {

                    }
                });

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 是否已连接设备
     *
     * @return 是否连接
     */
    public boolean isConnected() {
        // This is false before the first connect and after disconnect, since bleManager is null
        // then.
        if (bleManager != null) {
            return bleManager.isConnected();
        }

        return false;
    }

    /**
     * 获取当前设备管理
     *
     * @return 当前设备管理，如果没有连接上，不保证valid是否valid
     */
    public synchronized BongManager fetchBongManager() {
        if (bleManager == null) {
            Log.e("Bong", "createBongManager: mBleManager is null ,you must call connect(address,callback) at before");
            throw new IllegalStateException("createBongManager: mBleManager is null ,you must call connect(address,callback) at before");
        }

        // There is one BongDeviceManager per connection: disconnect nulls it, so the next connect
        // gets a new one bound to the new manager.
        if (bongManager == null) {
            bongManager = new BongDeviceManager(bleManager);
        }
        return bongManager;
    }

    /**
     * This returns null until connect and again after disconnect.
     */
    public BleManager getBleManager() {
        return bleManager;
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        if (bleManager != null) {
            bleManager.quit();
            bleManager = null;
        }

        if (bongManager != null) {
            bongManager = null;
        }
    }


}
