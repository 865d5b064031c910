package com.galrarix.deviceplatform.request.impl;

import android.content.Context;

import com.galrarix.deviceplatform.app.behavior.dto.BehaviorLibrarySleepDetialDTO;
import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorLibraryDTO;
import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorLibraryRunDTO;
import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorLibrarySleepDTO;
import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorLibrarySleepLocusDTO;
import com.galrarix.deviceplatform.dto.behaviorlibrary.RCHeartRateInfoDTO;
import com.galrarix.deviceplatform.request.bean.BeanGetBehaviorLibrary;
import com.galrarix.deviceplatform.request.listener.behaviorlibrary.RCBehaviorHealthHeartRateListener;
import com.galrarix.deviceplatform.request.listener.behaviorlibrary.RCBehaviorLibraryListener;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.platform.base.bean.BasePlatformBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行为库请求: the user's heart-rate ranges and the recorded runs, rides and nights.
 */
public class RCBehaviorLibraryImpl {
    private static RCBehaviorLibraryImpl ourInstance;
    private Context mContext;

    public static RCBehaviorLibraryImpl getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new RCBehaviorLibraryImpl(context.getApplicationContext());
        }
        return ourInstance;
    }

    public RCBehaviorLibraryImpl(Context context) {
        mContext = context;
    }

    public void getHealthHeartRate(final RCBehaviorHealthHeartRateListener listener) {
        BasePlatformBean bean = new BasePlatformBean();
        bean.setActionName("/p/health/heart/rate/");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int errorCode) {
                listener.getDataError(errorCode, message);
            }

            @Override
            public void getDataSucceedListener(JSONObject data) {
                JSONObject result = data.optJSONObject("result");
                JSONObject valid = result.optJSONObject("valid_heart");
                JSONObject target = result.optJSONObject("target_heart");
                JSONObject rest = result.optJSONObject("rest_heart");
                RCHeartRateInfoDTO dto = new RCHeartRateInfoDTO();
                dto.setValidHeartTitle(valid.optString("title"));
                dto.setValidHeartLow(valid.optInt("low_value"));
                dto.setValidHeartHigh(valid.optInt("high_value"));
                dto.setTargetHeartTitle(target.optString("title"));
                dto.setTargetHeartLow(target.optInt("low_value"));
                dto.setTargetHeartHigh(target.optInt("high_value"));
                dto.setRestHeartTitle(rest.optString("title"));
                dto.setRestHeart(rest.optInt("value"));
                listener.getDataSuccess(dto);
            }
        });
    }

    /**
     * The records of conductId at dataTime (yyyyMMddHHmmss of their start).
     */
    public void getBehaviorListDetailData(String deviceId, String conductId, String dataTime,
                                          final RCBehaviorLibraryListener listener) {
        BeanGetBehaviorLibrary bean = new BeanGetBehaviorLibrary();
        bean.setActionName("/p/behavior/library/detail/");
        bean.device_id = deviceId;
        bean.conduct_id = conductId;
        bean.data_time = dataTime;
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int errorCode) {
                listener.getDataError(errorCode, message);
            }

            @Override
            public void getDataSucceedListener(JSONObject data) {
                listener.getDataSuccess(parse(data.optJSONObject("result")));
            }
        });
    }

    private static RCBehaviorLibraryDTO parse(JSONObject result) {
        RCBehaviorLibraryDTO dto = new RCBehaviorLibraryDTO();
        JSONArray runs = result == null ? null : result.optJSONArray("run_list");
        for (int i = 0; runs != null && i < runs.length(); i++) {
            JSONObject item = runs.optJSONObject(i);
            RCBehaviorLibraryRunDTO run = new RCBehaviorLibraryRunDTO();
            run.setDevice_id(item.optInt("device_id"));
            run.setData_time(item.optLong("data_time"));
            run.setStep(item.optInt("step"));
            run.setDistance(item.optDouble("distance", 0));
            run.setCalorie(item.optDouble("calorie", 0));
            run.setTime(item.optInt("time"));
            run.setStart_time(item.optLong("start_time"));
            run.setEnd_time(item.optLong("end_time"));
            run.setHeart_rate(item.optInt("heart_rate"));
            run.setHeart_rate_locus(item.optString("heart_rate_locus", "[]"));
            run.setEnvironment(item.optInt("environment", -1));
            run.setValid_time(item.optInt("valid_time"));
            run.setSpeed(item.optDouble("speed", 0));
            run.setPace(item.optInt("pace"));
            run.setSpeed_locus(item.optString("speed_locus", "[]"));
            run.setLocus(item.optString("locus", "[]"));
            dto.getRunList().add(run);
        }
        JSONArray nights = result == null ? null : result.optJSONArray("sleep_list");
        for (int i = 0; nights != null && i < nights.length(); i++) {
            JSONObject item = nights.optJSONObject(i);
            RCBehaviorLibrarySleepDTO sleep = new RCBehaviorLibrarySleepDTO();
            sleep.setDevice_id(item.optInt("device_id"));
            sleep.setData_time(item.optLong("data_time"));
            sleep.setFall_time(item.optLong("fall_time"));
            sleep.setWake_time(item.optLong("wake_time"));
            sleep.setSleep_time(item.optString("sleep_time", "0"));
            sleep.setSleep_remark(item.optString("sleep_remark"));
            sleep.setBefore_sleep_status(item.optInt("before_sleep_status"));
            sleep.setDream_status(item.optInt("dream_status"));
            JSONArray details = item.optJSONArray("detail");
            for (int j = 0; details != null && j < details.length(); j++) {
                JSONObject d = details.optJSONObject(j);
                BehaviorLibrarySleepDetialDTO detail = new BehaviorLibrarySleepDetialDTO();
                detail.setTitle(d.optString("title"));
                detail.setTime(d.optString("time"));
                detail.setException_name(d.optString("exception_name"));
                detail.setException_level(d.optInt("exception_level"));
                sleep.getmDetialList().add(detail);
            }
            JSONArray locus = item.optJSONArray("locus");
            for (int j = 0; locus != null && j < locus.length(); j++) {
                JSONObject l = locus.optJSONObject(j);
                RCBehaviorLibrarySleepLocusDTO phase = new RCBehaviorLibrarySleepLocusDTO();
                phase.setStartTime(l.optLong("start_time"));
                phase.setStopTime(l.optLong("stop_time"));
                phase.setStatus(l.optInt("status"));
                phase.setDuration(l.optInt("duration"));
                sleep.getmList().add(phase);
            }
            dto.getSleepList().add(sleep);
        }
        return dto;
    }
}
