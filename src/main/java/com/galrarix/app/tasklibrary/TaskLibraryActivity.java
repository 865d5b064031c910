/*
 * Loads the task library from the server and turns its nested JSON into two structures: an ordered
 * list of task types and a map from each type id to that type's tasks. It shows them in an
 * expandable list with every group opened. Tapping a task opens StepTaskDetailActivity for a
 * result, and the tapped positions are kept in fields. A RESULT_OK reply then marks that task as
 * doing and refreshes the list. Leaving through the header back button or the back key goes
 * through reBack, which reports RESULT_OK when a task changed or when the screen was opened with
 * the "my_dynamic_task" extra.
 */
package com.galrarix.app.tasklibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.galrarix.db.taskRemind.DBTaskReMind;
import com.galrarix.app.tasklibrary.adapter.TaskLibraryAdapter;
import com.galrarix.app.tasklibrary.dto.TaskLibraryTasksDTO;
import com.galrarix.app.tasklibrary.dto.TaskLibraryTypesDTO;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.util.DYUtilLog;
import com.galrarix.manger.BaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.bean.Bean;
import com.galrarix.network.RequestCode;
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

public class TaskLibraryActivity extends BaseActivity {

    MyHandler myHandle;
    private DBTaskReMind dbDataTask;//数据库类
    /**
     * Request code for the detail screen; onActivityResult reacts only to this code.
     */
    private final static int RequestCode_Library
            = 1001;

    ExpandableListView expandableListView;
    TaskLibraryAdapter mTaskLibraryAdapter;
    /**
     * Group rows in display order: group position i is index i here, and each entry's type id is
     * the key into mTasksList.
     */
    List<TaskLibraryTypesDTO> mTypeList = new ArrayList<TaskLibraryTypesDTO>();
    /**
     * Child rows are keyed by type id rather than by group position, so every lookup goes through
     * mTypeList first.
     */
    Map<Integer, List<TaskLibraryTasksDTO>> mTasksList = new HashMap<Integer, List<TaskLibraryTasksDTO>>();

    /**
     * Set once a task is marked as doing, so that reBack returns RESULT_OK and the caller can tell
     * something changed.
     */
    private boolean isModify;//是否修改了任务数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_management);
        myHandle = new MyHandler(mContext);
        dbDataTask = new DBTaskReMind(mContext);
        HeadUtils.initHead(this, getString(R.string.task_sport_library));
        HeadUtils.setBackOnClickListener(mContext, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reBack();

            }
        });
        expandableListView = (ExpandableListView) findViewById(R.id.activity_device_management_expandablelistview);
        // The request is asynchronous, so the list has no adapter yet and gets one later in the
        // success callback.
        getAllTaskData();
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group position picks the type, its id picks the task list, and child position
                // picks the task; e.g. group 1, child 0 is the first task under mTypeList.get(1)'s
                // type id.
                TaskLibraryTasksDTO task = mTasksList.get(mTypeList.get(groupPosition).getType_id()).get(childPosition);
                // The result callback receives only codes and an intent, not which row was tapped,
                // so the positions are kept here; a later tap before the result arrives would
                // overwrite them.
                tempGroupPosition = groupPosition;
                tempChildPosition = childPosition;
                Intent intent = new Intent(mContext, StepTaskDetailActivity.class);
                intent.putExtra("task_data", task);
                startActivityForResult(intent, RequestCode_Library);
                return true;
            }
        });

    }

    /**
     * Zero until a child is clicked; only meaningful between onChildClick and the matching
     * onActivityResult.
     */
    int tempGroupPosition = 0;
    int tempChildPosition = 0;

    final void reBack() {
        // RESULT_CANCELED is set first and the second setResult call replaces it, so RESULT_OK
        // wins whenever the condition holds.
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        if (isModify || getIntent().hasExtra("my_dynamic_task")) {
            setResult(RESULT_OK, intent);
        }
        finishActivity();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back-key event is handled here; repeats from a held key fall through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 按下的如果是BACK，同时没有重复
            reBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode_Library:
                    // Uses the positions saved in onChildClick to find the same task object that
                    // was sent to the detail screen.
                    TaskLibraryTasksDTO taskLibraryTasksDTO = mTasksList.get(mTypeList.get(tempGroupPosition).getType_id()).get(tempChildPosition);
                    taskLibraryTasksDTO.setTask_is_doing(1);
                    // The task is removed and put back at the same index, so the row order does
                    // not change; only its doing flag is now 1.
                    mTasksList.get(mTypeList.get(tempGroupPosition).getType_id()).remove(tempChildPosition);
                    mTasksList.get(mTypeList.get(tempGroupPosition).getType_id()).add(tempChildPosition, taskLibraryTasksDTO);
                    isModify = true;
                    // The adapter is null if loading never produced data, and then there is
                    // nothing to redraw.
                    if (mTaskLibraryAdapter != null)
                        mTaskLibraryAdapter.notifyDataSetChanged();
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取所有的任务分类
     */
    private void getAllTaskData() {
        // START goes out before the request, and every path through both callbacks then sends
        // GETDATA_OK.
        myHandle.sendMessage(MyHandler.START);
        Bean bean = new Bean();
        bean.setToken(PreferncesBasicInfo.getAppLastToken());
        bean.setActionName("task/all/");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, "rest/3.0/", new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                DYUtilLog.d("task/all/" + "----------------------------" + jsonObject);
                if (jsonObject != null) {
                    // Only a response whose status equals STATUS_CODE_OK is parsed; any other
                    // status falls straight through to GETDATA_OK.
                    int status = jsonObject.optInt("status");
                    if (status == RequestCode.STATUS_CODE_OK) {
                        JSONObject result = null;
                        try {
                            result = jsonObject.optJSONObject("result");
                            JSONArray groups = result.optJSONArray("groups");
                            JSONObject types = result.optJSONObject("types");
                            JSONObject tasks = result.optJSONObject("tasks");
                            // An empty groups array skips the adapter setup.
                            if (groups.length() > 0) {
                                DYUtilLog.d("mTaskLibraryList--------------------------------", "" + groups.length());
                                for (int i = 0; i < groups.length(); i++) {
                                    JSONObject jsonGroup = groups.getJSONObject(i);
                                    // Types are looked up by the group id as a string key, e.g.
                                    // gid 3 reads types["3"]. getJSONArray throws JSONException if
                                    // the key is missing, which jumps to the catch and keeps the
                                    // rows parsed so far.
                                    JSONArray typesTemp = types.getJSONArray(jsonGroup.optInt("gid") + "");//根据分组ID获取子类型
                                    for (int j = 0; j < typesTemp.length(); j++) {
                                        JSONObject jsonType = typesTemp.getJSONObject(j);
                                        TaskLibraryTypesDTO taskLibraryTypesDTO = new TaskLibraryTypesDTO();
                                        taskLibraryTypesDTO.setType_id(jsonType.getInt("tid"));
                                        taskLibraryTypesDTO.setType_name(jsonType.getString("tname"));
                                        // Tasks are keyed the same way by type id, e.g. tid 12
                                        // reads tasks["12"].
                                        JSONArray tasksTemp = tasks.getJSONArray(taskLibraryTypesDTO.getType_id() + "");
                                        List<TaskLibraryTasksDTO> taskLibraryTaskDTOList = new ArrayList<TaskLibraryTasksDTO>();
                                        for (int k = 0; k < tasksTemp.length(); k++) {
                                            JSONObject jsonTask = tasksTemp.getJSONObject(k);
                                            TaskLibraryTasksDTO taskLibraryTasksDTO = new TaskLibraryTasksDTO();
                                            // The getInt and getString fields are required and
                                            // throw if absent, while the opt fields below default
                                            // to 0 or an empty string.
                                            taskLibraryTasksDTO.setTask_id(jsonTask.getInt("task_id"));
                                            taskLibraryTasksDTO.setTask_icon(jsonTask.getString("icon"));
                                            taskLibraryTasksDTO.setTask_html(jsonTask.getString("html"));
                                            taskLibraryTasksDTO.setTask_is_doing(jsonTask.getInt("is_doing"));
                                            taskLibraryTasksDTO.setTask_name(jsonTask.getString("task_name"));
                                            taskLibraryTasksDTO.setTask_title(jsonTask.getString("title"));
                                            taskLibraryTasksDTO.setTask_is_new(jsonTask.getInt("is_new"));
                                            taskLibraryTasksDTO.setTask_default(jsonTask.getInt("default"));
                                            taskLibraryTasksDTO.setTask_count(jsonTask.getInt("count"));
                                            taskLibraryTasksDTO.setStatus(jsonTask.optInt("remind_status"));
                                            taskLibraryTasksDTO.setRemindMsg(jsonTask.optString("remind_msg"));
                                            taskLibraryTasksDTO.setLimit(jsonTask.optInt("limit"));
                                            taskLibraryTasksDTO.setPeriod_id(jsonTask.optInt("period_id"));
                                            taskLibraryTasksDTO.setCircle_id(jsonTask.optInt("circle_id"));

                                            taskLibraryTaskDTOList.add(taskLibraryTasksDTO);
                                        }
                                        // A type is added only after all its tasks have parsed,
                                        // which keeps mTypeList and mTasksList in step.
                                        mTypeList.add(taskLibraryTypesDTO);
                                        mTasksList.put(taskLibraryTypesDTO.getType_id(), taskLibraryTaskDTOList);
                                    }
                                    // This runs once per group, so each pass builds a new adapter
                                    // over the lists gathered so far and expands every type added
                                    // up to then; after the last group all types are shown.
                                    mTaskLibraryAdapter = new TaskLibraryAdapter(mContext, mTypeList, mTasksList);
                                    expandableListView.setAdapter(mTaskLibraryAdapter);
                                    for (int i1 = 0; i1 < mTypeList.size(); i1++) {
                                        expandableListView.expandGroup(i1);
                                    }
                                }
                                myHandle.sendMessage(MyHandler.GETDATA_OK);
                            }
                        } catch (JSONException e) {
                            // On a parse error GETDATA_OK is still sent so the loading state ends.
                            e.printStackTrace();
                            myHandle.sendMessage(MyHandler.GETDATA_OK);
                        }
                        if (mTaskLibraryAdapter != null)
                            mTaskLibraryAdapter.notifyDataSetChanged();
                    }
                }
                myHandle.sendMessage(MyHandler.GETDATA_OK);
            }

            @Override
            public void getDataErrorListener(String error, int code) {
                // A network error only ends loading; the list stays empty and no retry is made.
                myHandle.sendMessage(MyHandler.GETDATA_OK);
            }
        });
    }
}
