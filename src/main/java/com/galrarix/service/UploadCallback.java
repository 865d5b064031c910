package com.galrarix.service;

import com.galrarix.db.step.DBDataStep;
import com.galrarix.network.IResponseData;
import com.galrarix.util.DYUtilLog;

import org.json.JSONObject;

/**
 * The reply to a step upload: once the server has the steps, later uploads start from today.
 */
class UploadCallback implements IResponseData {
    private final DongYaStepService service;

    UploadCallback(DongYaStepService service) {
        this.service = service;
    }

    @Override
    public void getDataSucceedListener(JSONObject value) {
        DBDataStep.saveLastUploadTime(service.application);
        service.uploading = false;
    }

    @Override
    public void getDataErrorListener(String message, int code) {
        DYUtilLog.d(service.logTag, "上传数据失败:" + code + " " + message);
        service.lastUploadData = "";
        service.uploading = false;
    }
}
