package com.galrarix.deviceplatform.request.impl;

import android.content.Context;

import com.galrarix.bean.Bean;
import com.galrarix.deviceplatform.dto.record.RCHealthFamilyRecordDTO;
import com.galrarix.deviceplatform.request.listener.FamilyRecordCallback;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 家人体征数据: a family member's indicators, each with its latest value or, where no device
 * records it, the reminder to bind one.
 */
public class FamilyRecordRequest {

    private Context mContext;

    private FamilyRecordRequest(Context context) {
        mContext = context;
    }

    public static FamilyRecordRequest getInstance(Context context) {
        return new FamilyRecordRequest(context);
    }

    public void getFamilyRecord(long userId, final FamilyRecordCallback callback) {
        BeanFamilyRecord bean = new BeanFamilyRecord();
        bean.setActionName("/p/health/record/family/");
        bean.user_id = userId;
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                List<RCHealthFamilyRecordDTO> list = new Gson().fromJson(
                        String.valueOf(data.optJSONArray("result")),
                        new TypeToken<List<RCHealthFamilyRecordDTO>>() {
                        }.getType());
                callback.getDataSuccess(list == null ? new ArrayList<RCHealthFamilyRecordDTO>() : list);
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                callback.getDataError(code, message);
            }
        });
    }

    public static class BeanFamilyRecord extends Bean {
        public Long user_id;
    }
}
