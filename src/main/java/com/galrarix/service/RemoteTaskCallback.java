package com.galrarix.service;

import android.content.Intent;

import com.galrarix.app.task.detailsActivity.TaskDetailsActivity;
import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.manger.ApplicationController;
import com.galrarix.network.IResponseData;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;

import org.json.JSONObject;

/**
 * The reply to fetchRemoteTask (today's data of the task's device, which the server fetched): handed
 * to the open task's details screen, which keeps and shows it.
 */
class RemoteTaskCallback implements IResponseData {
    private final DongYaStepService service;

    RemoteTaskCallback(DongYaStepService service) {
        this.service = service;
    }

    @Override
    public void getDataSucceedListener(JSONObject value) {
        DYUtilLog.d(service.logTag, "远程任务数据:" + value);
        JSONObject result = value.optJSONObject("result");
        // Nothing to show without a result object or an open step task; getStepTask is read again
        // below.
        if (result == null || ApplicationController.getStepTask() == null) {
            return;
        }
        TaskDataDTO data = new TaskDataDTO();
        data.setTask_id(ApplicationController.getStepTask().getTask_id());
        // Today as a yyyyMMdd number; Long.parseLong relies on the pattern giving digits only.
        data.setTask_date(Long.parseLong(DYJavaUtil.getNowDate("yyyyMMdd")));
        // A missing dv counts as 0 through optInt; a missing c or d gets the explicit default 0.
        data.setTask_data(result.optInt("dv"));
        data.setTask_cal((float) result.optDouble("c", 0));
        data.setTask_distance((float) result.optDouble("d", 0));
        Intent intent = new Intent(TaskDetailsActivity.BroadcastACTION);
        intent.putExtra(TaskDetailsActivity.Broadcast_Key_Type, TaskDetailsActivity.Broadcast_Type_Value_Data);
        intent.putExtra(TaskDetailsActivity.Broadcast_Type_Value_Data, data);
        // Only the open details screen listening for BroadcastACTION picks this up.
        DongYaStepService.broadcastManager.sendBroadcast(intent);
    }

    @Override
    public void getDataErrorListener(String message, int code) {
        DYUtilLog.d(service.logTag, "远程任务数据失败:" + code + " " + message);
    }
}
