package com.galrarix.platform.conduct.record.request.impl;

import android.content.Context;

import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.platform.conduct.record.bean.BeanGetConductRecord;
import com.galrarix.platform.conduct.record.dto.RCConductRecordDTO;
import com.galrarix.platform.conduct.record.dto.RCConductRecordDietDTO;
import com.galrarix.platform.conduct.record.dto.RCConductRecordSleepDTO;
import com.galrarix.platform.conduct.record.dto.RCConductRecordSleepLocusDTO;
import com.galrarix.platform.conduct.record.dto.RCConductRecordSleepTagDTO;
import com.galrarix.platform.conduct.record.request.RCConductRecordRequest;
import com.galrarix.platform.conduct.record.request.listener.RCConductRecordListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Conduct records (diet, sleep) through RCRequestNetwork: a page of all records of a conduct, or
 * the records of one day.
 */
public class RCConductRecordImpl implements RCConductRecordRequest {

    private Context mContext;
    private static RCConductRecordImpl ourInstance;

    public RCConductRecordImpl(Context context) {
        mContext = context;
    }

    public static RCConductRecordImpl getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new RCConductRecordImpl(context);
        }
        return ourInstance;
    }

    /**
     * One page (pn) of the records of conduct category.
     */
    @Override
    public void getHealthRecordBehaviorData(String token, String pn, String category, RCConductRecordListener listener) {
        BeanGetConductRecord bean = new BeanGetConductRecord();
        bean.setActionName("/p/health/conduct/record/list/");
        bean.setConduct_id(category);
        bean.setPn(pn);
        send(bean, listener);
    }

    /**
     * The records of conduct conductId on the day date (yyyyMMdd or a yyyyMMddHHmmss time).
     */
    @Override
    public void getBehaviorListDetailData(String token, String conductId, String date, RCConductRecordListener listener) {
        BeanGetConductRecord bean = new BeanGetConductRecord();
        bean.setActionName("/p/health/conduct/record/day/");
        bean.setConduct_id(conductId);
        bean.setDate(date);
        send(bean, listener);
    }

    private void send(BeanGetConductRecord bean, final RCConductRecordListener listener) {
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int error) {
                listener.getDataError(error, message);
            }

            @Override
            public void getDataSucceedListener(JSONObject json) {
                listener.getDataSuccess(parse(json.optJSONObject("result")));
            }
        });
    }

    private static RCConductRecordDTO parse(JSONObject result) {
        RCConductRecordDTO dto = new RCConductRecordDTO();
        dto.setNeed(result.optInt("need"));
        dto.setYet(result.optInt("yet"));
        List<RCConductRecordDietDTO> dietList = new ArrayList<>();
        JSONArray diet = result.optJSONArray("diet_list");
        for (int i = 0; diet != null && i < diet.length(); i++) {
            JSONObject o = diet.optJSONObject(i);
            RCConductRecordDietDTO d = new RCConductRecordDietDTO();
            d.setConduct_id(o.optInt("conduct_id"));
            d.setCounts(o.optInt("counts"));
            d.setData_time(o.optString("data_time"));
            d.setDevice_id(o.optInt("device_id"));
            d.setDevice_name(o.optString("device_name"));
            d.setDiet_images(o.optString("diet_images"));
            d.setDiet_message(o.optString("diet_message"));
            d.setIndicator_id(o.optInt("indicator_id"));
            d.setNeed(o.optString("need"));
            d.setUpdate_time(o.optLong("update_time"));
            d.setUser_id(o.optLong("user_id"));
            d.setYet(o.optString("yet"));
            dietList.add(d);
        }
        dto.setDietList(dietList);
        List<RCConductRecordSleepDTO> sleepList = new ArrayList<>();
        JSONArray sleep = result.optJSONArray("sleep_list");
        for (int i = 0; sleep != null && i < sleep.length(); i++) {
            JSONObject o = sleep.optJSONObject(i);
            RCConductRecordSleepDTO s = new RCConductRecordSleepDTO();
            s.setData_time(o.optLong("data_time"));
            s.setFall_time(o.optLong("fall_time"));
            s.setWake_time(o.optLong("wake_time"));
            s.setDevice_id(o.optInt("device_id"));
            s.setBefore_sleep_status(o.optInt("before_sleep_status"));
            s.setDream_status(o.optInt("dream_status"));
            s.setSleep_remark(o.optString("sleep_remark"));
            s.setSleep_time(o.optString("sleep_time"));
            s.setHeart_rate_locus(o.optString("heart_rate_locus"));
            List<RCConductRecordSleepTagDTO> tags = new ArrayList<>();
            JSONArray tagArray = o.optJSONArray("tags");
            for (int k = 0; tagArray != null && k < tagArray.length(); k++) {
                JSONObject t = tagArray.optJSONObject(k);
                RCConductRecordSleepTagDTO tag = new RCConductRecordSleepTagDTO();
                tag.setException_level(t.optString("exception_level"));
                tag.setException_name(t.optString("exception_name"));
                tag.setTime(t.optString("time"));
                tag.setTitle(t.optString("title"));
                tags.add(tag);
            }
            s.setmDetialList(tags);
            List<RCConductRecordSleepLocusDTO> locus = new ArrayList<>();
            JSONArray locusArray = o.optJSONArray("locus");
            for (int k = 0; locusArray != null && k < locusArray.length(); k++) {
                JSONObject l = locusArray.optJSONObject(k);
                RCConductRecordSleepLocusDTO stage = new RCConductRecordSleepLocusDTO();
                stage.setStatus(l.optInt("status"));
                stage.setDuration(l.optInt("duration"));
                stage.setStartTime(l.optLong("start_time"));
                stage.setStopTime(l.optLong("stop_time"));
                locus.add(stage);
            }
            s.setmList(locus);
            sleepList.add(s);
        }
        dto.setSleepList(sleepList);
        return dto;
    }
}
