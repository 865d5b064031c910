package com.galrarix.service;

import com.galrarix.app.bluetooth.mojieke.BluetoothStepNumberUtil;
import com.ly.TotalDataListener;

/**
 * Hears the wristband (1213001) at mac: the steps of each sync are added to today's, which are
 * then shown and uploaded.
 */
class DeviceCallback implements TotalDataListener {
    private final DongYaStepService service;
    private final String mac;

    DeviceCallback(DongYaStepService service, String mac) {
        this.service = service;
        this.mac = mac;
    }

    @Override
    public void getTotalData(int total) {
        // Saved before getAllStep is read, so the shown and uploaded total already includes this
        // sync's steps.
        BluetoothStepNumberUtil.saveStepAll(total, mac);
        service.broadcastSteps(BluetoothStepNumberUtil.getAllStep(mac));
        service.uploadSteps(BluetoothStepNumberUtil.getAllStep(mac));
    }
}
