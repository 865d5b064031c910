package com.galrarix.deviceplatform.request.impl;

import android.content.Context;

import com.galrarix.bean.Bean;
import com.galrarix.deviceplatform.dto.indicatorconduct.ConductIndicatorHistoryInfoDTO;
import com.galrarix.deviceplatform.request.ConductHistoryRequest;
import com.galrarix.deviceplatform.request.listener.ConductHistoryCallback;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The history query of a conduct's indicator.
 */
public class ConductIndicatorHistoryRequest implements ConductHistoryRequest {

    @Override
    public void queryConductHistory(Context context, int indicatorId, int conductId, int deviceId, int pn,
                                    final ConductHistoryCallback callback) {
        BeanConductHistory bean = new BeanConductHistory();
        bean.setActionName("/p/health/conduct/history/");
        bean.indicator_id = indicatorId;
        bean.conduct_id = conductId;
        bean.device_id = deviceId;
        bean.pn = pn;
        RCRequestNetwork.NetWorkGetData(context, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                callback.getDataSuccess(new Gson().fromJson(data.optString("result", "{}"),
                        ConductIndicatorHistoryInfoDTO.class));
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                callback.getDataError(code, message);
            }
        });
    }

    public static class BeanConductHistory extends Bean {
        public int indicator_id;
        public int conduct_id;
        public int device_id;
        public int pn;
    }
}
