package com.galrarix.deviceplatform.request.impl;

import android.content.Context;

import com.galrarix.bean.Bean;
import com.galrarix.deviceplatform.dto.record.RCHealthActionAndIndicatorDTO;
import com.galrarix.deviceplatform.dto.record.RCHealthActionRecordDTO;
import com.galrarix.deviceplatform.request.RCNearThreeMonthsRecordRequest;
import com.galrarix.deviceplatform.request.listener.RCHealthActionAndIndicatorListener;
import com.galrarix.deviceplatform.request.listener.RCHealthActionRecordListener;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 近三月记录请求: the behaviours and indicators of a period, and one of them with its values.
 */
public class RCNearThreeMonthsRecordRequestImpl implements RCNearThreeMonthsRecordRequest {

    private Context mContext;

    private RCNearThreeMonthsRecordRequestImpl(Context context) {
        mContext = context;
    }

    public static RCNearThreeMonthsRecordRequestImpl getInstance(Context context) {
        return new RCNearThreeMonthsRecordRequestImpl(context);
    }

    @Override
    public void loadActionRecord(int actionID, int actionType, long startTime, long endTime,
                                 final RCHealthActionRecordListener listener) {
        BeanPeriod bean = new BeanPeriod("/p/health/record/action/", startTime, endTime);
        bean.indicator_id = actionID;
        bean.conduct_id = actionType;
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                listener.getDataSuccess(new Gson().fromJson(data.optJSONObject("result").toString(),
                        RCHealthActionRecordDTO.class));
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                listener.getDataError(code, message);
            }
        });
    }

    @Override
    public void loadActionAndIndicator(long startTime, long endTime, final RCHealthActionAndIndicatorListener listener) {
        RCRequestNetwork.NetWorkGetData(mContext, new BeanPeriod("/p/health/record/actions/", startTime, endTime), Request.Method.GET,
                new IResponseData() {
                    @Override
                    public void getDataSucceedListener(JSONObject data) {
                        List<RCHealthActionAndIndicatorDTO> list = new Gson().fromJson(
                                String.valueOf(data.optJSONArray("result")),
                                new TypeToken<List<RCHealthActionAndIndicatorDTO>>() {
                                }.getType());
                        listener.getDataSuccess(list == null ? new ArrayList<RCHealthActionAndIndicatorDTO>() : list);
                    }

                    @Override
                    public void getDataErrorListener(String message, int code) {
                        listener.getDataError(code, message);
                    }
                });
    }

    public static class BeanPeriod extends Bean {
        public long start_time;
        public long end_time;
        public Integer indicator_id;
        public Integer conduct_id;

        BeanPeriod(String action, long startTime, long endTime) {
            setActionName(action);
            start_time = startTime;
            end_time = endTime;
        }
    }
}
