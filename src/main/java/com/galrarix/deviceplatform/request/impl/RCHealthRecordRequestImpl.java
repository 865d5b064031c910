package com.galrarix.deviceplatform.request.impl;

import android.content.Context;

import com.galrarix.bean.Bean;
import com.galrarix.deviceplatform.dto.record.RCHealthDoctorRecordListDTO;
import com.galrarix.deviceplatform.dto.record.RCHealthRxclusiveRecordDTO;
import com.galrarix.deviceplatform.request.listener.RCHealthDoctorRecordListListener;
import com.galrarix.deviceplatform.request.listener.RCHealthRxclusiveRecordListener;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康档案请求: the user's (or a family member's) exclusive health record and the list of past
 * health reports.
 */
public class RCHealthRecordRequestImpl {

    private Context mContext;

    private RCHealthRecordRequestImpl(Context context) {
        mContext = context;
    }

    public static RCHealthRecordRequestImpl getInstance(Context context) {
        return new RCHealthRecordRequestImpl(context);
    }

    /**
     * @param type     1 a doctor's report, 2 the health scheme
     * @param recordId the report, or -1 for the latest
     * @param userId   the user the record is for, "-1" for the signed-in user
     */
    public void loadMyExclusiveHealthRecord(int type, long recordId, String userId,
                                            final RCHealthRxclusiveRecordListener listener) {
        BeanHealthRecord bean = new BeanHealthRecord("/p/health/record/exclusive/");
        bean.type = type;
        bean.record_id = recordId;
        bean.user_id = userId;
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                listener.getDataSuccess(new Gson().fromJson(data.optJSONObject("result").toString(),
                        RCHealthRxclusiveRecordDTO.class));
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                listener.getDataError(code, message);
            }
        });
    }

    public void loadDoctorRecordList(final RCHealthDoctorRecordListListener listener, long userId) {
        BeanHealthRecord bean = new BeanHealthRecord("/p/health/record/list/");
        bean.user_id = String.valueOf(userId);
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                List<RCHealthDoctorRecordListDTO> list = new Gson().fromJson(
                        String.valueOf(data.optJSONArray("result")),
                        new TypeToken<List<RCHealthDoctorRecordListDTO>>() {
                        }.getType());
                listener.getDataSuccess(list == null ? new ArrayList<RCHealthDoctorRecordListDTO>() : list);
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                listener.getDataError(code, message);
            }
        });
    }

    public static class BeanHealthRecord extends Bean {
        public Integer type;
        public Long record_id;
        public String user_id;

        BeanHealthRecord(String action) {
            setActionName(action);
        }
    }
}
