/*
 * Wraps the health task endpoints. Each public method fills a request bean with an action path and
 * any string parameters, then sends it through RCRequestNetwork.NetWorkGetData using the HTTP
 * method constant from Volley's Request.Method, and passes the outcome to a caller-supplied
 * listener. The three reads turn the JSON "result" field into task DTOs with opt getters, so
 * absent keys become 0 or an empty string instead of throwing. The three writes ignore the reply
 * body and only report success or failure. Every error callback reorders the network layer's
 * (message, code) pair into the listener's (code, message) order, and one shared instance is
 * handed out through getInstance.
 */
package com.galrarix.app.task.request;

import android.content.Context;

import com.galrarix.app.task.bean.BeanGetHealthTaskParticulars;
import com.galrarix.app.task.bean.BeanPutTaskPlanChange;
import com.galrarix.app.task.dto.RCHealthAllTaskDTO;
import com.galrarix.app.task.dto.RCHealthTaskParticularsDTO;
import com.galrarix.app.task.dto.RCHealthTaskPlanDTO;
import com.galrarix.app.task.request.listener.RCHealthAllTaskListener;
import com.galrarix.app.task.request.listener.RCHealthTaskParticularsListener;
import com.galrarix.app.task.request.listener.RCHealthTaskPlanListener;
import com.galrarix.lib.base.network.IRCPostListener;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCBean;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RCHealthTaskImpl implements RCHealthTaskRequest {

    /**
     * Context passed to every network call; set once by the constructor and never replaced.
     */
    private Context mContext;

    public RCHealthTaskImpl(Context context) {
        mContext = context;
    }

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static RCHealthTaskImpl ourInstance;

    /**
     * Lazily creates the shared instance. The context given on the first call is the one kept, and
     * the context argument of every later call is ignored. The constructor stays public, so
     * separate instances can also be made.
     */
    public static RCHealthTaskImpl getInstance(Context context) {
        if (ourInstance == null)
            ourInstance = new RCHealthTaskImpl(context);
        return ourInstance;
    }

    @Override
    public void getAllTaskData(final RCHealthAllTaskListener listener) {

        // A plain RCBean carries only the action path, since listing all plans sends no
        // parameters.
        RCBean bean = new RCBean();
        bean.setActionName("/p/task/plan/");

        // request type: 0 = GET, 1 = POST, 2 = PUT
        RCRequestNetwork.NetWorkGetData(mContext, bean,
                Request.Method.GET, new IResponseData() {
                    // On failure nothing is parsed, and the listener gets the code and message
                    // swapped into its (code, message) order.
                    @Override
                    public void getDataErrorListener(String error, int code) {
                        listener.getDataError(code, error);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject response) {

                        // "result" is expected to be an array of plan objects. Each element
                        // becomes one RCHealthAllTaskDTO in the same order, so an empty array
                        // yields an empty list.
                        JSONArray jsonArray = response.optJSONArray("result");
                        List<RCHealthAllTaskDTO> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            RCHealthAllTaskDTO dto = new RCHealthAllTaskDTO();
                            // Opt getters fall back to defaults for absent keys: 0 for the numeric
                            // fields and an empty string for the text fields. user_id and
                            // start_time are read as longs, while the ids and status are read as
                            // ints.
                            dto.setUser_id(object.optLong("user_id"));
                            dto.setTask_plan_id(object.optInt("task_plan_id"));
                            dto.setTask_plan_name(object.optString("task_plan_name"));
                            dto.setTask_plan_detail(object.optString("task_plan_detail"));
                            dto.setStart_time(object.optLong("start_time"));
                            dto.setTask_plan_image(object.optString("task_plan_image"));
                            dto.setStatus(object.optInt("status"));
                            list.add(dto);
                        }

                        // The listener receives the list only after every element has been
                        // converted.
                        listener.getDataSuccess(list);
                    }
                });
    }

    @Override
    public void getTaskPlanData(final RCHealthTaskPlanListener listener) {
        RCBean bean = new RCBean();
        // Action path for the current plan together with its task list; like the full list, it
        // sends no parameters.
        bean.setActionName("/p/task/plan/task/");

        RCRequestNetwork.NetWorkGetData(mContext, bean,
                Request.Method.GET, new IResponseData() {
                    @Override
                    public void getDataErrorListener(String error, int code) {
                        listener.getDataError(code, error);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject response) {
                        // A reply without a "result" object is replaced by an empty one. The
                        // listener then still gets a DTO whose fields all hold defaults (0 or
                        // empty string), rather than getting no callback.
                        JSONObject object = response.optJSONObject("result");
                        if (object == null)
                            object = new JSONObject();
                        RCHealthTaskPlanDTO dto = new RCHealthTaskPlanDTO();
                        dto.setTask_plan_id(object.optInt("task_plan_id"));
                        dto.setTotal_coin(object.optInt("total_coin"));
                        dto.setCatched_coin(object.optInt("catched_coin"));
                        dto.setStart_time(object.optLong("start_time"));
                        dto.setPlan_name(object.optString("plan_name"));

                        // A missing nested "tasks" array is read as an empty list.
                        JSONArray jsonArray = object.optJSONArray("tasks");
                        if (jsonArray == null)
                            jsonArray = new JSONArray();
                        List<RCHealthTaskPlanDTO.TaskPlanDTO> taskPlanDTOList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = jsonArray.optJSONObject(i);
                            // Each entry of "tasks" becomes a nested TaskPlanDTO carrying that
                            // task's own ids, target, coin and status values, separate from the
                            // plan-level fields read above.
                            RCHealthTaskPlanDTO.TaskPlanDTO taskPlanDTO = new RCHealthTaskPlanDTO.TaskPlanDTO();
                            taskPlanDTO.setUser_id(o.optLong("user_id"));
                            taskPlanDTO.setTask_plan_id(o.optInt("task_plan_id"));
                            taskPlanDTO.setTask_id(o.optInt("task_id"));
                            taskPlanDTO.setTask_name(o.optString("task_name"));
                            taskPlanDTO.setTask_alias(o.optString("task_alias"));
                            taskPlanDTO.setUnit(o.optString("unit"));
                            taskPlanDTO.setTask_img(o.optString("task_img"));
                            taskPlanDTO.setTarget_data(o.optInt("target_data"));
                            taskPlanDTO.setTask_coin(o.optInt("task_coin"));
                            taskPlanDTO.setPerson_num(o.optInt("person_num"));
                            taskPlanDTO.setTask_suggest(o.optString("task_suggest"));
                            taskPlanDTO.setStatus(o.optInt("status"));
                            taskPlanDTO.setTarget_related(o.optInt("target_related"));
                            taskPlanDTOList.add(taskPlanDTO);
                        }
                        // The task list is attached after the loop, so when "tasks" is absent it
                        // is empty but not null.
                        dto.setTaskPlanDTOList(taskPlanDTOList);
                        listener.getDataSuccess(dto);
                    }
                });
    }

    @Override
    public void getTaskParticulars(final int task_id, final RCHealthTaskParticularsListener listener) {
        // The same bean type carries the task id for this read and for both POST methods below;
        // only the action path and HTTP method differ.
        BeanGetHealthTaskParticulars data = new BeanGetHealthTaskParticulars();
        data.setActionName("/p/task/detail/");
        // The int id is sent as text; for example, task_id 42 becomes "42".
        data.setTask_id(task_id + "");

        RCRequestNetwork.NetWorkGetData(mContext, data,
                Request.Method.GET, new IResponseData() {
                    @Override
                    public void getDataErrorListener(String error, int code) {
                        listener.getDataError(code, error);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject response) {
                        // A reply with no "result" object is read as an empty one.
                        JSONObject o = response.optJSONObject("result");
                        if (o == null)
                            o = new JSONObject();
                        RCHealthTaskParticularsDTO dto = new RCHealthTaskParticularsDTO();
                        // All seventeen fields are copied straight from the result object.
                        // status_name and status_url are read as text, and is_clock_in as an int.
                        dto.setUser_id(o.optLong("user_id"));
                        dto.setTask_plan_id(o.optInt("task_plan_id"));
                        dto.setTask_id(o.optInt("task_id"));
                        dto.setTask_name(o.optString("task_name"));
                        dto.setTask_alias(o.optString("task_alias"));
                        dto.setTask_img(o.optString("task_img"));
                        dto.setUnit(o.optString("unit"));
                        dto.setTarget_data(o.optInt("target_data"));
                        dto.setTask_coin(o.optInt("task_coin"));
                        dto.setPerson_num(o.optInt("person_num"));
                        dto.setStatus_name(o.optString("status_name"));
                        dto.setStatus_url(o.optString("status_url"));
                        dto.setTask_suggest(o.optString("task_suggest"));
                        dto.setWeight_scope(o.optString("weight_scope"));
                        dto.setStatus(o.optInt("status"));
                        dto.setTarget_related(o.optInt("target_related"));
                        dto.setIs_clock_in(o.optInt("is_clock_in"));

                        listener.getDataSuccess(dto);
                    }
                });

    }

    @Override
    public void postTaskData(int task_id, final IRCPostListener listener) {

        BeanGetHealthTaskParticulars data = new BeanGetHealthTaskParticulars();
        // Posts the task id to the data action path; the caller learns only whether the request
        // succeeded.
        data.setActionName("/p/task/data/");
        data.setTask_id(task_id + "");

        // Sends a POST; the response body is ignored and success carries no data.
        RCRequestNetwork.NetWorkGetData(mContext, data,
                Request.Method.POST, new IResponseData() {
                    @Override
                    public void getDataErrorListener(String error, int code) {
                        listener.getDataError(code, error);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject response) {
                        listener.getDataSuccess();
                    }
                });
    }

    @Override
    public void postTaskCoin(int task_id, final IRCPostListener listener) {
        BeanGetHealthTaskParticulars data = new BeanGetHealthTaskParticulars();
        // Same shape as postTaskData but against the coin action path. The reply body is likewise
        // discarded, and success carries no data.
        data.setActionName("/p/task/coin/");
        data.setTask_id(task_id + "");

        RCRequestNetwork.NetWorkGetData(mContext, data,
                Request.Method.POST, new IResponseData() {
                    @Override
                    public void getDataErrorListener(String error, int code) {
                        listener.getDataError(code, error);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject response) {
                        listener.getDataSuccess();
                    }
                });
    }

    @Override
    public void putTaskPlanChange(int status,int plan_id, final IRCPostListener listener) {
        BeanPutTaskPlanChange data = new BeanPutTaskPlanChange();
        // Both numbers are turned into strings before being placed in the bean; for example,
        // status 1 and plan_id 7 become "1" and "7".
        data.setStatus(status + "");
        data.setPlan_id(plan_id + "");
        data.setActionName("/p/task/plan/change/");

        // Sends a PUT.
        RCRequestNetwork.NetWorkGetData(mContext, data,
                Request.Method.PUT, new IResponseData() {
                    @Override
                    public void getDataErrorListener(String error, int code) {
                        listener.getDataError(code, error);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject response) {
                        listener.getDataSuccess();
                    }
                });
    }
}
