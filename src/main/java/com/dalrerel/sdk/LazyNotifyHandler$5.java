package com.dalrerel.sdk;

import com.dalrerel.ble.x.request.XPerReadResponse;
import com.dalrerel.sdk.command.BatteryCallback;

/**
 * Reads the battery level from a received frame; onCommandSuccess is ignored.
 */
class LazyNotifyHandler$5 implements XPerReadResponse {
    final LazyNotifyHandler this$0;
    final BatteryCallback val$batteryCallback;

    LazyNotifyHandler$5(LazyNotifyHandler lazyNotifyHandler, BatteryCallback batteryCallback) {
        this$0 = lazyNotifyHandler;
        val$batteryCallback = batteryCallback;
    }

    public void onCommandSuccess() {
    }

    public void onError(Exception exception) {
        val$batteryCallback.onError(exception);
    }

    public void onReceive(byte[] data) {
        // 电量在第11个字节，数据不足时为-1
        int battery = -1;
        // A null or short frame still reports, with -1, and then finished.
        if (data != null) {
            if (data.length > 10) {
                int raw = data[10];
                // The mask turns a signed byte into 0..255, so a stored byte of -56 is read as
                // 200.
                battery = raw & 255;
            }
        }
        val$batteryCallback.onReadBatter(battery);
        val$batteryCallback.finished();
    }
}
