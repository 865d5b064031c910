package com.galrarix.service;

import com.galrarix.network.IResponseData;
import com.galrarix.util.DYUtilLog;

import org.json.JSONObject;

/**
 * The reply to fetchRemoteTask (the step task's data on the server).
 */
class RemoteTaskCallback implements IResponseData {
    private final DongYaStepService service;

    RemoteTaskCallback(DongYaStepService service) {
        this.service = service;
    }

    @Override
    public void getDataSucceedListener(JSONObject value) {
        DYUtilLog.d(service.logTag, "远程任务数据:" + value);
    }

    @Override
    public void getDataErrorListener(String message, int code) {
        DYUtilLog.d(service.logTag, "远程任务数据失败:" + code + " " + message);
    }
}
