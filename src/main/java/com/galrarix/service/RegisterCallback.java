package com.galrarix.service;

import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.network.IResponseData;
import com.galrarix.shared.step.PreferncesStepDevice;
import com.galrarix.util.DYUtilLog;

import org.json.JSONObject;

/**
 * The reply to switching the step task (3000) from device typeKey to the phone (1000000): the phone
 * counts from now on.
 */
class RegisterCallback implements IResponseData {
    private final DongYaStepService service;
    private final int typeKey;

    RegisterCallback(DongYaStepService service, int typeKey) {
        this.service = service;
        this.typeKey = typeKey;
    }

    @Override
    public void getDataSucceedListener(JSONObject value) {
        PreferncesStepDevice.changeDecive(typeKey, TaskAndDeviceUtils.Device_ID_Phone, "手机", TaskAndDeviceUtils.StepTaskID);
        service.initStepSource();
    }

    @Override
    public void getDataErrorListener(String message, int code) {
        DYUtilLog.d(service.logTag, "切换到手机计步失败:" + code + " " + message);
    }
}
