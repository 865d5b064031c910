package com.galrarix.deviceplatform.request.impl;

import android.content.Context;

import com.galrarix.deviceplatform.dto.highbloodpressure.RCHBPDoctorDTO;
import com.galrarix.deviceplatform.dto.highbloodpressure.RCHBPVideoInstituteDTO;
import com.galrarix.deviceplatform.request.RCHBPRequest;
import com.galrarix.deviceplatform.request.bean.BeanHBPList;
import com.galrarix.deviceplatform.request.listener.hbp.RCHBPDoctorListener;
import com.galrarix.deviceplatform.request.listener.hbp.RCHBPVideoInstituteListener;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RCHBPRequestImpl implements RCHBPRequest {
    private Context mContext;

    public RCHBPRequestImpl(Context context) {
        mContext = context;
    }

    @Override
    public void queryDoctorList(String pn, final RCHBPDoctorListener listener) {
        BeanHBPList bean = new BeanHBPList();
        bean.setActionName("/p/server/sti/doctor/");
        bean.pn = pn;
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int code) {
                listener.getDataError(code, message);
            }

            @Override
            public void getDataSucceedListener(JSONObject value) {
                // the doctors' cards of the consult service: id, head_image, name, hospital_name, office, job_title
                JSONArray cards = value.optJSONArray("result");
                List<RCHBPDoctorDTO> doctors = new ArrayList<>();
                for (int i = 0; cards != null && i < cards.length(); i++) {
                    JSONObject card = cards.optJSONObject(i);
                    RCHBPDoctorDTO doctor = new RCHBPDoctorDTO();
                    doctor.setDoctor_id(card.optString("id"));
                    doctor.setDoctor_icon(card.optString("head_image"));
                    doctor.setDoctor_name(card.optString("name"));
                    doctor.setHospital_name(card.optString("hospital_name"));
                    doctor.setProfession_name(card.optString("office"));
                    doctor.setTitle_name(card.optString("job_title"));
                    doctors.add(doctor);
                }
                listener.getDataSuccess(doctors);
            }
        });
    }

    @Override
    public void queryVideoInstituteList(String pn, final RCHBPVideoInstituteListener listener) {
        BeanHBPList bean = new BeanHBPList();
        bean.setActionName("/p/server/sti/cathedra/");
        bean.pn = pn;
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int code) {
                listener.getDataError(code, message);
            }

            @Override
            public void getDataSucceedListener(JSONObject value) {
                listener.getDataSuccess(list(value.optJSONArray("result"), RCHBPVideoInstituteDTO.class));
            }
        });
    }

    private static <T> List<T> list(JSONArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new Gson().fromJson(array.optJSONObject(i).toString(), type));
        }
        return list;
    }
}
