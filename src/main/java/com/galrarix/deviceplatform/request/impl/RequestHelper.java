package com.galrarix.deviceplatform.request.impl;

import android.content.Context;

import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetDTO;
import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetDayDTO;
import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetWeekDTO;
import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetWeekTypeDTO;
import com.galrarix.deviceplatform.dto.target.RCTargetPlanProgressDTO;
import com.galrarix.deviceplatform.request.bean.BeanTargetPlan;
import com.galrarix.deviceplatform.request.listener.RCPostListener;
import com.galrarix.deviceplatform.request.listener.target.ListRequestCallback;
import com.galrarix.deviceplatform.request.listener.target.TargetChooseCallback;
import com.galrarix.deviceplatform.request.listener.target.TargetPlanCallback;
import com.galrarix.deviceplatform.request.listener.target.WeekPlanListCallback;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 周计划请求: the progress of a week, the kinds of plan, the user's week plans and the targets
 * of one kind.
 */
public class RequestHelper {
    private Context mContext;

    private RequestHelper(Context context) {
        mContext = context;
    }

    public static RequestHelper getInstance(Context context) {
        return new RequestHelper(context);
    }

    public void queryWeekPlanProgress(String monday, final TargetPlanCallback callback) {
        BeanTargetPlan bean = new BeanTargetPlan();
        bean.setActionName("/p/target/week/progress/");
        bean.monday = monday;
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int code) {
                callback.onFailure(code, message);
            }

            @Override
            public void getDataSucceedListener(JSONObject value) {
                JSONObject result = value.optJSONObject("result");
                RCTargetPlanProgressDTO progress = new RCTargetPlanProgressDTO();
                progress.setTitle(result.optString("title"));
                progress.setUrl(result.optString("url"));
                progress.setHasLast(result.optBoolean("has_last"));
                progress.setArrived(result.optInt("arrived"));
                progress.setTotal(result.optInt("total"));
                progress.setProgress(result.optDouble("progress", 0));
                progress.setDayArrivedList(counts(result.optJSONObject("day_arrived")));
                progress.setDayTotalList(counts(result.optJSONObject("day_total")));
                Map<String, List<RCIndicatorTargetDayDTO>> days = new HashMap<>();
                JSONObject dayList = result.optJSONObject("days");
                for (Iterator<String> it = dayList == null ? null : dayList.keys(); it != null && it.hasNext(); ) {
                    String day = it.next();
                    days.put(day, list(dayList.optJSONArray(day), RCIndicatorTargetDayDTO.class));
                }
                callback.onSuccess(days, progress);
            }
        });
    }

    public void queryWeekPlanTypeList(final ListRequestCallback callback) {
        BeanTargetPlan bean = new BeanTargetPlan();
        bean.setActionName("/p/target/type/list/");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int code) {
                callback.getDataError(code, message);
            }

            @Override
            public void getDataSucceedListener(JSONObject value) {
                callback.getDataSuccess(list(value.optJSONArray("result"), RCIndicatorTargetWeekTypeDTO.class));
            }
        });
    }

    public void queryWeekPlanList(Object userId, final WeekPlanListCallback callback) {
        BeanTargetPlan bean = new BeanTargetPlan();
        bean.setActionName("/p/target/week/list/");
        bean.user_id = String.valueOf(userId);
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int code) {
                callback.onFailure(code, message);
            }

            @Override
            public void getDataSucceedListener(JSONObject value) {
                callback.onSuccess(list(value.optJSONArray("result"), RCIndicatorTargetWeekDTO.class));
            }
        });
    }

    public void queryTargetList(Object userId, String typeId, final TargetChooseCallback callback) {
        BeanTargetPlan bean = new BeanTargetPlan();
        bean.setActionName("/p/target/list/");
        bean.user_id = String.valueOf(userId);
        bean.target_type_id = typeId;
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int code) {
                callback.onFailure(code, message);
            }

            @Override
            public void getDataSucceedListener(JSONObject value) {
                JSONObject result = value.optJSONObject("result");
                callback.onSuccess(list(result.optJSONArray("list"), RCIndicatorTargetDTO.class),
                        result.optString("title"), result.optString("des"));
            }
        });
    }

    /**
     * Chooses a target of a kind of plan for the weeks from now on, or gives it up.
     */
    public void chooseTarget(int typeId, int targetId, boolean choose, final RCPostListener listener) {
        BeanTargetPlan bean = new BeanTargetPlan();
        bean.setActionName("/p/target/choose/");
        bean.target_type_id = typeId + "";
        bean.target_id = targetId + "";
        bean.is_choose = choose ? "1" : "0";
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.POST, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int code) {
                listener.getDataError(code, message);
            }

            @Override
            public void getDataSucceedListener(JSONObject value) {
                listener.getDataSuccess();
            }
        });
    }

    private static Map<String, Integer> counts(JSONObject object) {
        Map<String, Integer> map = new HashMap<>();
        for (Iterator<String> it = object == null ? null : object.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            map.put(key, object.optInt(key));
        }
        return map;
    }

    private static <T> List<T> list(JSONArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new Gson().fromJson(array.optJSONObject(i).toString(), type));
        }
        return list;
    }
}
