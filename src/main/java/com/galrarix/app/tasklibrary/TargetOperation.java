/*
 * Loads the goal options of one task from the task/target/ endpoint, groups them, and drives the
 * dialogs that let the user pick one. getTaskTargetData fills mTargetGroupList and the per-group
 * map, and showTarget then opens either a group picker or, for a single group, the target list
 * directly. A pick is sent as a PUT when isdoing is set and otherwise as a POST to task/user/. On
 * success, with fromLibary set and isdoing not, a dialog opens whose button leads to the reminder
 * screen with remindMsg, limit, days and time, and the OnOperationOverListener receives the target
 * id.
 */
package com.galrarix.app.tasklibrary;

import android.content.Context;

import com.galrarix.app.tasklibrary.dialog.GetTaskSuccess;
import com.galrarix.app.tasklibrary.dialog.TaskDetailGroupTarget;
import com.galrarix.app.tasklibrary.dialog.TaskDetailTarget;
import com.galrarix.app.tasklibrary.dto.TaskLibraryTargetDTO;
import com.galrarix.app.tasklibrary.dto.TaskLibraryTargetGroupsDTO;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.manger.BaseDialog;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.RequestCode;
import com.galrarix.network.databean.task.BeanGetTaskTarget;
import com.galrarix.network.databean.task.BeanPostSaveTaskChoose;
import com.galrarix.network.databean.task.BeanPutUpdateTaskChoose;
import com.galrarix.util.DYUtilToast;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目标操作类
 */
public class TargetOperation {

    /**
     * Receives START before each request and GETDATA_OK when it ends, on success or error, which
     * drives the loading display.
     */
    MyHandler myHandler;
    /**
     * Targets of each group, keyed by group id; rebuilt on each OK response and read by
     * showDetailTarget.
     */
    Map<Integer, List<TaskLibraryTargetDTO>> myTargetList;
    /**
     * Groups in server order; its size decides between the group picker and the direct target list
     * in showTarget.
     */
    List<TaskLibraryTargetGroupsDTO> mTargetGroupList;
    TaskDetailTarget detailTarget;
    TaskDetailGroupTarget detailGroupTarget;
    Context mContext;
    /**
     * Sent as a string in the GET, and passed as task_id to the save and update requests started
     * from the target dialog.
     */
    int   taskId;



    /**
     * The request is asynchronous and mTargetGroupList is null until the first OK response, so a
     * showTarget call made before then shows nothing; periodType and choose are only forwarded to
     * the dialogs.
     */
    public void getTaskTargetData(final int periodType,final int choose) {
        // 3: 显示加载, 0: 加载结束
        myHandler.sendMessage(MyHandler.START);
        BeanGetTaskTarget beanGetTaskTarget = new BeanGetTaskTarget();
        beanGetTaskTarget.setActionName("task/target/");
        beanGetTaskTarget.setToken(PreferncesBasicInfo
                .getAppLastToken());
        beanGetTaskTarget.setTask_id(taskId + "");
        RCRequestNetwork.NetWorkGetData(mContext,
                beanGetTaskTarget, Request.Method.GET
                , "rest/3.0/",
                new IResponseData() {

                    @Override
                    public void getDataSucceedListener(JSONObject json) {
                        // Any other status skips parsing and leaves the earlier collections
                        // untouched; the loading state still ends below.
                        if (json.optInt("status") == RequestCode.STATUS_CODE_OK) {
                            try {
                                // Fresh collections replace the old ones before parsing, so a
                                // JSONException midway leaves only the groups parsed up to that
                                // point.
                                mTargetGroupList = new ArrayList<TaskLibraryTargetGroupsDTO>();
                                myTargetList = new HashMap<Integer, List<TaskLibraryTargetDTO>>();
                                JSONObject data = json
                                        .getJSONObject("result");
                                // optJSONArray returns null when "groups" is missing, which is
                                // treated as an empty list.
                                JSONArray groups = data.optJSONArray("groups");
                                if (groups == null) groups = new JSONArray();
                                // Unlike groups, targets is required: if it is absent,
                                // getJSONObject throws, the catch below swallows it, and both
                                // collections stay empty.
                                JSONObject targets = data.getJSONObject("targets");

                                for (int i = 0; i < groups.length(); i++) {
                                    JSONObject tempGroup = groups.getJSONObject(i);
                                    TaskLibraryTargetGroupsDTO o = new TaskLibraryTargetGroupsDTO();
                                    o.setGroup_id(tempGroup.getInt("gid"));
                                    o.setGroup_name(tempGroup
                                            .getString("gname"));
                                    // Targets are keyed by the group id as a string, e.g. gid 5
                                    // looks up targets["5"]; a group with no such key throws and
                                    // stops the loop.
                                    JSONArray tempTaskGroups = targets
                                            .getJSONArray(String
                                                    .valueOf(tempGroup.optInt("gid")));
                                    List<TaskLibraryTargetDTO> pros = new ArrayList<TaskLibraryTargetDTO>();
                                    for (int j = 0; j < tempTaskGroups.length(); j++) {
                                        JSONObject temp = tempTaskGroups.getJSONObject(j);
                                        TaskLibraryTargetDTO tempNlp = new TaskLibraryTargetDTO();
                                        tempNlp.setTarget_id(temp
                                                .getInt("target_id"));
                                        tempNlp.setTarget_value(temp
                                                .getString("target_value"));
                                        tempNlp.setTarget_desc(temp
                                                .getString("target_desc"));
                                        tempNlp.setTarget_unit(temp
                                                .getString("target_unit"));
                                        tempNlp.setTarget_type_id(temp
                                                .getInt("target_type_id"));
                                        tempNlp.setTask_id(temp
                                                .getInt("task_id"));
                                        tempNlp.setCoin(temp
                                                .getInt("coin"));
                                        // days, time and limit are optional: a missing key yields
                                        // an empty string or 0, which showGetTarget treats as
                                        // keeping the current value.
                                        tempNlp.setDays(temp.optString("days"));
                                        tempNlp.setTime(temp.optString("time"));
                                        tempNlp.setLimit(temp.optInt("limit"));
                                        pros.add(tempNlp);
                                    }
                                    mTargetGroupList.add(o);
                                    // A repeated gid puts the group in the list twice, but the map
                                    // keeps only the targets of the last such group.
                                    myTargetList.put(o.getGroup_id(), pros);
                                }
                                // From the task library the dialogs are not opened here;
                                // showTarget has to be called separately.
                                if(!fromLibary)showTarget(periodType,choose);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Sent for every response, including a non-OK status and a parse failure.
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                    }

                    @Override
                    public void getDataErrorListener(String errorMessage, int id) {
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                    }
                });
    }


    /**
     * 从任务库进入目标
     */
    boolean fromLibary;

    /**
     * Leaves days and time at their field defaults; the other constructor sets them as well.
     */
    public TargetOperation(Context context, int taskId, String remindMsg,boolean isdoing,boolean fromlibary,int limit) {
        this.mContext = context;
        myHandler = new MyHandler(context);
        this.taskId = taskId;
        this.remindMsg=remindMsg;
        this.isdoing=isdoing;
        this.fromLibary=fromlibary;
        this.limit=limit;
    }
    public TargetOperation(Context context, int taskId, String remindMsg,boolean isdoing,boolean fromlibary,int limit,String days,String time) {
        this.mContext = context;
        myHandler = new MyHandler(context);
        this.taskId = taskId;
        this.remindMsg=remindMsg;
        this.isdoing=isdoing;
        this.fromLibary=fromlibary;
        this.limit=limit;
        this.days=days;
        this.time=time;
    }

    String remindMsg;
    int limit;
    /**
     * Fallbacks used when neither the constructor nor the chosen target supplies days or time.
     */
    String days="111111";
    String time="0900";

    /**
     * Receives the target id after a successful save or update made from the task library.
     */
    public interface OnOperationOverListener{
        void saveTargetOver(int targetId);
    }

    GetTaskSuccess dialog;
    /**
     * Merges the chosen target into the reminder data: limit is overridden only by a positive
     * value and days and time only by non-empty strings. For example, a target with limit 0 and
     * days "" keeps the constructor's limit and days but can still replace time.
     */
    private void showGetTarget(final TaskLibraryTargetDTO dto){
        // remindMsg itself is reassigned, so once the placeholder has been replaced, later calls
        // find nothing to replace and keep the first description.
        remindMsg=remindMsg.replace("#{targetDesc}",dto.getTarget_desc());
        if(dto.getLimit()>0){
            limit=dto.getLimit();
        }
        if(dto.getDays()!=null&&!dto.getDays().equals("")){
            days=dto.getDays();
        }
        if(dto.getTime()!=null&&!dto.getTime().equals("")){
            time=dto.getTime();
        }
        showGetTarget(dto.getTarget_id());
    }

    /**
     * The dialog's single action closes it and opens the reminder screen with whatever remindMsg,
     * limit, days and time hold when it is tapped.
     */
    private void showGetTarget(final int targetId){
        dialog = new GetTaskSuccess(mContext, new BaseDialog.OnDialogChooseListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                JumpActivityUtil.gotoReMind(mContext,taskId,remindMsg,targetId,limit,days,time);
            }
        });
        dialog.show();
    }

    /**
     * Opens the target list of one group; a pick closes it and, depending on isdoing, changes the
     * task's existing target with PUT or saves a new choice with POST.
     */
    final void showDetailTarget(int groupId,int periodType,int choose){
        detailTarget = new TaskDetailTarget(mContext,
                myTargetList.get(groupId),isdoing,periodType,choose);
        detailTarget.show();
        detailTarget
                .setTargetChooseListener(new TaskDetailTarget.TargetChooseListener() {
                    @Override
                    public void ChooseTarget(TaskLibraryTargetDTO taskLibraryTargetDTO) {
                        detailTarget.dismiss();
                        if (isdoing) {
                            updateTaskChoose(taskLibraryTargetDTO,taskId);
                        } else {
                            saveTaskChoose(taskLibraryTargetDTO, taskId);
                        }
                    }
                });
    }

    /**
     * When set, picks go to updateTaskChoose, and success shows a toast instead of the reminder
     * dialog.
     */
    boolean isdoing;

    private void showGroupTarget(final int periodType,final int choose){
        detailGroupTarget = new TaskDetailGroupTarget(mContext,
                mTargetGroupList, new BaseDialog.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                detailGroupTarget.dismiss();
                showDetailTarget(mTargetGroupList.get(position).getGroup_id(),
                        periodType,choose);

            }
        },isdoing,periodType,taskId);
        detailGroupTarget.show();
    }


    /**
     * 展示所有目标
     */
    @SuppressWarnings("NewApi")
    public void showTarget(int periodType,int choose) {
        // A null or empty group list opens no dialog.
        if (mTargetGroupList != null && mTargetGroupList.size() > 0) {
            if (mTargetGroupList.size() > 1) {//展示分组页面
                showGroupTarget(periodType,choose);
            } else {//单组不展示
                showDetailTarget(mTargetGroupList.get(0).getGroup_id(),
                        periodType,choose);
            }

        }
    }



    /***
     * 新增任务目标请求
     */
    public void saveTaskChoose(final TaskLibraryTargetDTO taskLibraryTargetDTO, final int task_id) {
        // Taking the DTO lets showGetTarget fill the description, limit, days and time from the
        // target before the success dialog opens.
        myHandler.sendMessage(MyHandler.START);
        BeanPostSaveTaskChoose beanPostSaveTaskChoose = new BeanPostSaveTaskChoose();
        beanPostSaveTaskChoose
                .setToken(PreferncesBasicInfo.getAppLastToken());
        beanPostSaveTaskChoose.setActionName("task/user/");
        beanPostSaveTaskChoose.setTarget_id(taskLibraryTargetDTO.getTarget_id());
        beanPostSaveTaskChoose
                .setTask_id(task_id);

        RCRequestNetwork.NetWorkGetData(
                mContext, beanPostSaveTaskChoose,
                Request.Method.POST
                , "rest/3.0/",
                new IResponseData() {

                    @Override
                    public void getDataSucceedListener(JSONObject json) {
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                        // When neither isdoing nor fromLibary is set, success gives no feedback
                        // beyond ending the loading state.
                        if(isdoing){
                            DYUtilToast.Center(mContext, mContext.getString(R.string.target_update_ok),false);
                        }else{
                            if(fromLibary){
                                showGetTarget(taskLibraryTargetDTO);
                                // The listener runs right after the dialog is shown, not after the
                                // user taps it.
                                if(onOperationOverListener!=null)onOperationOverListener.saveTargetOver(taskLibraryTargetDTO.getTarget_id());
                            }
                        }
                    }

                    @Override
                    public void getDataErrorListener(String errorMessage, int id) {
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                    }
                });

    }

    /***
     * 新增任务目标请求
     *
     */

    public void saveTaskChoose(final int  target_id, final int task_id) {
        // Only the id is known here, so the success dialog uses remindMsg, limit, days and time as
        // they already stand, and the placeholder in remindMsg is not replaced.
        myHandler.sendMessage(MyHandler.START);
        BeanPostSaveTaskChoose beanPostSaveTaskChoose = new BeanPostSaveTaskChoose();
        beanPostSaveTaskChoose
                .setToken(PreferncesBasicInfo.getAppLastToken());
        beanPostSaveTaskChoose.setActionName("task/user/");
        beanPostSaveTaskChoose.setTarget_id(target_id);
        beanPostSaveTaskChoose
                .setTask_id(task_id);

        RCRequestNetwork.NetWorkGetData(mContext, beanPostSaveTaskChoose,
                Request.Method.POST
                , "rest/3.0/",
                new IResponseData() {

                    @Override
                    public void getDataSucceedListener(JSONObject json) {
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                        if(isdoing){
                            DYUtilToast.Center(mContext, mContext.getString(R.string.target_update_ok), false);
                        }else{
                            if(fromLibary){
                                showGetTarget(target_id);
                                if(onOperationOverListener!=null)onOperationOverListener.saveTargetOver(target_id);
                            }
                        }
                    }

                    @Override
                    public void getDataErrorListener(String errorMessage, int id) {
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                    }
                });

    }

    OnOperationOverListener onOperationOverListener;

    /**
     * Replaces any earlier listener; null turns the callback off, since each call site checks for
     * null before calling it.
     */
    public void setOnOperationOverListener(OnOperationOverListener onOperationOverListener) {
        this.onOperationOverListener = onOperationOverListener;
    }

    /***
     * 修改任务目标选择
     */
    final void updateTaskChoose(final TaskLibraryTargetDTO taskLibraryTargetDTO,final int task_id) {
        // Uses PUT on the same action path as the target query, sending the new
        // target id for the task.
        myHandler.sendMessage(MyHandler.START);
        BeanPutUpdateTaskChoose beanPutUpdateTaskChoose = new BeanPutUpdateTaskChoose();
        beanPutUpdateTaskChoose
                .setToken(PreferncesBasicInfo.getAppLastToken());
        beanPutUpdateTaskChoose.setActionName("task/target/");
        // The chosen id goes out through setNew_target rather than setTarget_id, as used by the
        // POST requests.
        beanPutUpdateTaskChoose.setNew_target(taskLibraryTargetDTO.getTarget_id());
        beanPutUpdateTaskChoose
                .setTask_id(task_id);

        RCRequestNetwork.NetWorkGetData(
                mContext, beanPutUpdateTaskChoose,
                Request.Method.PUT
                , "rest/3.0/",
                new IResponseData() {

                    @Override
                    public void getDataSucceedListener(JSONObject json) {
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                        if(isdoing){
                            DYUtilToast.Center(mContext, mContext.getString(R.string.target_update_ok), false);
                        }else{
                            if(fromLibary){
                                days=taskLibraryTargetDTO.getDays();
                                time=taskLibraryTargetDTO.getTime();
                                showGetTarget(taskLibraryTargetDTO);
                                if(onOperationOverListener!=null)onOperationOverListener.saveTargetOver(taskLibraryTargetDTO.getTarget_id());
                            }
                        }
                    }

                    @Override
                    public void getDataErrorListener(String errorMessage, int id) {
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                    }
                });
    }
}
