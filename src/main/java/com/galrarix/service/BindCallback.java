package com.galrarix.service;

import com.ble.ConnectCallback;
import com.galrarix.app.bluetooth.mojieke.BluetoothStepNumberUtil;
import com.galrarix.app.util.TaskAndDeviceUtils;

/**
 * Hears the earphone (1214001) at mac: its step count becomes today's steps, which are then shown
 * and uploaded; when it can't be reached the user is asked whether the phone should count instead.
 */
class BindCallback implements ConnectCallback {
    private final DongYaStepService service;
    private final String mac;

    BindCallback(DongYaStepService service, String mac) {
        this.service = service;
        this.mac = mac;
    }

    @Override
    public void getStepCount(String stepData) {
        BluetoothStepNumberUtil.saveStepInfo(Integer.parseInt(stepData.trim()), mac);
        service.broadcastSteps(BluetoothStepNumberUtil.getAllStep(mac));
        service.uploadSteps(BluetoothStepNumberUtil.getAllStep(mac));
    }

    @Override
    public void error() {
        service.showUnsupportedDialog(TaskAndDeviceUtils.Device_ID_MJK_ANDROID);
    }
}
