/*
 * Drives the task details screen's server calls. It loads recent task data, keeps the two
 * reference periods in memory, and writes every requested date to the local task table; it also
 * confirms and sends a stop request. The constructor fixes firstDataTime and secondDataTime from
 * the task's period, and getTaskInfo uses them to choose which dates enter the in-memory map. Both
 * network paths send MyHandler.START before the request and GETDATA_OK from their callbacks.
 * Results go back to TaskDetailsActivity through its data change listener, or through setResult
 * and finishActivity.
 */
package com.galrarix.app.task.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.task.detailsActivity.TaskDetailsActivity;
import com.galrarix.app.task.dto.StepTaskInfoDTO;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.db.step.DBDataStep;
import com.galrarix.db.taskRemind.DBTaskReMind;
import com.galrarix.db.task.DBTaskData;
import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.task.BeanGetTaskData;
import com.galrarix.network.databean.task.BeanPutStopTask;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.util.DYUtilToast;
import com.galrarix.view.myhandler.NewDialog;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskOperation {

    /**
     * Keyed by yyyyMMdd date as a long. It holds at most the entries for firstDataTime and
     * secondDataTime and is replaced by a new map on each successful load.
     */
    Map<Long, StepTaskInfoDTO> infoDTOMap;

    TaskDetailsActivity mContext;
    UserTaskInfoDTO taskDTO;

    DBTaskData dbTaskData;
    DBTaskReMind dbTaskReMind;

    NewDialog newDialog;

    /**
     * True while a task/data request is in flight. getTaskInfo sends no new request while it is
     * set, and both callbacks clear it.
     */
    boolean isLoadDate = false;

    public long firstDataTime, secondDataTime;

    public TaskOperation(TaskDetailsActivity mContext, UserTaskInfoDTO taskDTO, DBTaskData dbTaskData) {
        this.mContext = mContext;
        this.taskDTO = taskDTO;
        this.dbTaskData = dbTaskData;
        dbTaskReMind = new DBTaskReMind(this.mContext);

        // Weekly tasks use the dates from getWeekMondayByToday with offsets 0 and -1. Every other
        // period uses today and the date one day back, both parsed from yyyyMMdd strings into
        // numbers.
        if (taskDTO.getPeriod_id() == TaskAndDeviceUtils.TASK_PERIOD_WEEK) {
            firstDataTime = Long.parseLong(DYJavaUtil.getWeekMondayByToday(0));
            secondDataTime = Long.parseLong(DYJavaUtil.getWeekMondayByToday(-1));
        } else {
            firstDataTime = Long.parseLong(DYJavaUtil.getNowDate("yyyyMMdd"));
            secondDataTime = Long.parseLong(DYJavaUtil.getLastDate("yyyyMMdd", 1));
        }
        myHandler = new MyHandler(this.mContext);
    }

    public Map<Long, StepTaskInfoDTO> getInfoDTOMap() {
        // Before the first successful load this returns a new empty map on each call, so entries
        // added to it are not kept.
        if (infoDTOMap == null) {
            return new HashMap<>();
        } else {
            return infoDTOMap;
        }
    }


    /**
     * days is how many dates to request and build, and dt is an optional yyyyMMdd anchor that is
     * ignored when not positive. periodType picks weekly or daily date stepping; it comes from the
     * caller, not from taskDTO.
     */
    public void getTaskInfo(final int days, final long dt, final int periodType) {
        myHandler.sendMessage(MyHandler.START);
        if (!isLoadDate) {
            BeanGetTaskData dataBean = new BeanGetTaskData();
            dataBean.setActionName("task/data/");
            dataBean.setToken(PreferncesBasicInfo.getAppLastToken());
            dataBean.setTask_id(taskDTO.getTask_id() + "");
            dataBean.setTarget_id(taskDTO.getTarget_id() + "");
            dataBean.setTarget_type_id(taskDTO.getTarget_type_id() + "");
            dataBean.setDays(days + "");
            // When dt is not positive, the dt parameter is left off the request.
            if (dt > 0) {
                dataBean.setDt("" + dt);
            }
            isLoadDate = true;
            RCRequestNetwork.NetWorkGetData(mContext, dataBean, Request.Method.GET,
                    "rest/3.0/", new IResponseData() {
                        @Override
                        public void getDataSucceedListener(JSONObject result) {
                            JSONObject resultJson = result.optJSONObject("result");
                            infoDTOMap = new HashMap<>();

                            List<TaskDataDTO> insertList = new ArrayList<>();
                            List<String> dateList;
                            // The date list is anchored on dt when it is positive and on
                            // firstDataTime otherwise, and it holds the dates the loop below
                            // walks.
                            if (periodType == TaskAndDeviceUtils.TASK_PERIOD_WEEK) {
                                if (dt > 0) {
                                    dateList = DYJavaUtil.getLastDateFromWeek("" + dt, days);
                                } else {
                                    dateList = DYJavaUtil.getLastDateFromWeek("" + firstDataTime, days);
                                }
                            } else {
                                if (dt > 0) {
                                    dateList = DYJavaUtil.getLastDateFromDay("" + dt, days);
                                } else {
                                    dateList = DYJavaUtil.getLastDateFromDay("" + firstDataTime, days);
                                }
                            }

                            for (int i = 0; i < dateList.size(); i++) {
                                DYUtilLog.log("任务数据－查询的日期为：" + dateList.get(i));

                                // Only the two reference dates are cached for display. A date
                                // matching either one gets an entry even when the response has no
                                // data for it, and in that case all its counters stay zero.
                                if (Long.parseLong(dateList.get(i)) == firstDataTime ||
                                        Long.parseLong(dateList.get(i)) == secondDataTime) {
                                    StepTaskInfoDTO infoDTO = new StepTaskInfoDTO();
                                    infoDTO.setTask_id(taskDTO.getTask_id());
                                    infoDTO.setRecord_date(Long.parseLong(dateList.get(i)));

                                    if (resultJson.has(dateList.get(i))) {
                                        JSONObject infoJson = resultJson.optJSONObject(dateList.get(i));
                                        infoDTO.setTarget_id(infoJson.optInt("taid"));
                                        infoDTO.setTarget_value(infoJson.optInt("tv"));
                                        infoDTO.setArrived(infoJson.optInt("a"));
                                        // Calories and distance are rounded with formatDecimals
                                        // here. The database row below stores the raw response
                                        // values instead.
                                        infoDTO.setCal(infoJson.has("c") ? DYJavaUtil.formatDecimals((float) infoJson.optDouble("c")) : 0);
                                        infoDTO.setCoin_get(infoJson.optInt("cg"));
                                        infoDTO.setCoin_num(infoJson.optInt("cn"));
                                        infoDTO.setData(infoJson.optInt("dv"));
                                        infoDTO.setDistance(infoJson.has("d") ? DYJavaUtil.formatDecimals((float) infoJson.optDouble("d")) : 0);
                                    }
                                    infoDTOMap.put(Long.parseLong(dateList.get(i)), infoDTO);
                                }
                                // Every date in the list, cached or not, produces one row for the
                                // local table, keyed by task id and date.
                                TaskDataDTO dto = new TaskDataDTO();
                                dto.setTask_id(taskDTO.getTask_id());
                                dto.setTask_date(Long.parseLong(dateList.get(i)));

                                if (resultJson.has(dateList.get(i))) {
                                    JSONObject dateJson = resultJson.optJSONObject(dateList.get(i));
                                    dto.setTarget_id(dateJson.optInt("taid"));
                                    dto.setTarget_value(dateJson.optInt("tv"));
                                    dto.setTask_arrived(dateJson.optInt("a"));
                                    dto.setTask_cal((float) dateJson.optDouble("c"));
                                    dto.setTask_data(dateJson.optInt("dv"));
                                    dto.setTask_distance((float) dateJson.optDouble("d"));
                                }
                                insertList.add(dto);
                            }

                            // All rows are written in a single call after the loop.
                            dbTaskData.addTaskDataInfos(insertList);

                            // Notifies the activity with the requested day count only after both
                            // the map and the local table are updated, so its reads see the new
                            // data.
                            mContext.getDataChangeListener().getOldDataOver(days);

                            isLoadDate = false;
                            myHandler.sendMessage(MyHandler.GETDATA_OK);
                        }

                        @Override
                        public void getDataErrorListener(String errorDetails, int errorCode) {
                            // On failure the map and the local table are left as they were; only
                            // the loading state is reset.
                            myHandler.sendMessage(MyHandler.GETDATA_OK);
                            isLoadDate = false;
                        }
                    });

        }

    }


    MyHandler myHandler;

    //停止任务
    public void doStopTask() {

        // The confirm listener runs stopTask and then closes the dialog, so nothing is sent until
        // the user confirms.
        newDialog = new NewDialog(mContext,
                new String[]{mContext.getString(R.string.task_stop), "", "", null}, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopTask();
                        newDialog.dismiss();
                    }
                },false);
        newDialog.show();
    }

    final void stopTask() {
        myHandler.sendMessage(MyHandler.START);
        BeanPutStopTask putTaskStop = new BeanPutStopTask();
        putTaskStop.setActionName("task/user/");
        putTaskStop.setToken(PreferncesBasicInfo.getAppLastToken());
        putTaskStop.setTarget_id(taskDTO.getTarget_id() + "");
        putTaskStop.setTask_id(taskDTO.getTask_id() + "");
        RCRequestNetwork.NetWorkGetData(mContext, putTaskStop, Request.Method.PUT,
                "rest/3.0/", new IResponseData() {
                    @Override
                    public void getDataSucceedListener(JSONObject result) {
                        myHandler.sendMessage(MyHandler.GETDATA_OK);

                        DYUtilToast.Center(mContext, mContext.getString(R.string.task_over_ok), false);
                        // Stopping task 3000 (phone steps) also clears its moving target.
                        if (taskDTO.getTask_id() == TaskAndDeviceUtils.StepTaskID) {
                            DBDataStep.setMovingTargetId(mContext, 0);
                        }
                        // Clears the stored reminders for this task id through DBTaskReMind.
                        dbTaskReMind.deleteRemindAllFromUserIdAndTaskId(taskDTO.getTask_id());
                        Intent i = new Intent();
                        i.putExtra("taskId", taskDTO.getTask_id());
                        // The stopped task id goes back to the caller under the taskId extra with
                        // RESULT_OK. It is set before finishActivity closes the screen.
                        mContext.setResult(Activity.RESULT_OK, i);
                        mContext.finishActivity();
                    }

                    @Override
                    public void getDataErrorListener(String errorDetails, int errorCode) {
                        // On failure only the loading state is reset; the screen stays open and no
                        // local data changes.
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                    }
                });
    }
}
