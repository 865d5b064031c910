/*
 * Fetches suggestion data over the network and turns it into RCSuggestDTO objects. Each lookup
 * builds a BeanSuggest carrying an action path and one id, sends it as a GET through
 * RCRequestNetwork.NetWorkGetData with the stored Context, and supplies an IResponseData callback.
 * On success the callback copies seven string fields from the response's "result" object into a
 * new DTO and passes it on. On failure it forwards the error code and message. Both calls return
 * at once and report only through the listener.
 */
package com.galrarix.platform.conduct.suggest.request.impl;

import android.content.Context;

import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.platform.conduct.suggest.bean.BeanSuggest;
import com.galrarix.platform.conduct.suggest.dto.RCSuggestDTO;
import com.galrarix.platform.conduct.suggest.request.RCSuggestRequest;
import com.galrarix.platform.conduct.suggest.request.listener.RCSuggestListener;

import org.json.JSONObject;

public class RCSuggestImpl implements RCSuggestRequest {

    /**
     * Context given to every network call; the shared instance keeps the one it was first created
     * with.
     */
    private Context mContext;

    public RCSuggestImpl(Context context) {
        mContext = context;
    }

    private static RCSuggestImpl ourInstance;

    /**
     * Creates the shared instance on the first call only, so a later call with another Context
     * still gets an instance using the first one. The public constructor can still make separate
     * instances.
     */
    public static RCSuggestImpl getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new RCSuggestImpl(context);
        }
        return ourInstance;
    }

    @Override
    public void getConductSuggestInfo(String TYPE,
                                      final RCSuggestListener listener) {
        BeanSuggest beanSuggest = new BeanSuggest();
        beanSuggest.setActionName("/p/plan/type/");
        // TYPE is copied as is, for example one of the RCSuggestRequest codes such as "1002".
        beanSuggest.setBase_type_id(TYPE);

        RCRequestNetwork.NetWorkGetData(mContext, beanSuggest, Request.Method.GET,
                new IResponseData() {
                    @Override
                    public void getDataErrorListener(String error_msg,
                                                     int error_code) {
                        // IResponseData gives the message first and the code second, while the
                        // listener takes the code first, so the order is swapped here.
                        listener.getDataError(error_code, error_msg);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject response) {
                        // Fields are read with optString, so absent keys become empty strings. If
                        // "result" itself is absent, an empty object is read instead.
                        JSONObject data = response.optJSONObject("result");
                        if (data == null) data = new JSONObject();
                        RCSuggestDTO dto = new RCSuggestDTO();
                        dto.setSuggest(data.optString("suggest"));
                        dto.setSuggest_name(data.optString("suggest_name"));
                        dto.setSuggest_name_en(data
                                .optString("suggest_name_en"));
                        dto.setSuggest_icon(data.optString("suggest_icon"));
                        dto.setSuggest_color(data.optString("suggest_color"));
                        dto.setSuggest_image(data.optString("suggest_image"));
                        dto.setQuestionnaire(data.optString("questionnaire"));
                        // This is called even when "result" is missing, with every field empty, so
                        // an empty reply still reaches getDataSuccess and not getDataError.
                        listener.getDataSuccess(dto);
                    }

                });

    }

    @Override
    public void getIndicatorSuggestInfo(String indicatorID,
                                        final RCSuggestListener listener) {
        BeanSuggest beanSuggest = new BeanSuggest();
        beanSuggest.setActionName("/p/indicator/plan/");
        // This method differs from getConductSuggestInfo only in this path and id field; the
        // response handling below is the same.
        beanSuggest.setIndicator_id(indicatorID);

        RCRequestNetwork.NetWorkGetData(mContext, beanSuggest, Request.Method.GET,
                new IResponseData() {
                    @Override
                    public void getDataErrorListener(String error_msg,
                                                     int error_code) {
                        listener.getDataError(error_code, error_msg);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject response) {
                        JSONObject data = response.optJSONObject("result");
                        if (data == null) data = new JSONObject();
                        RCSuggestDTO dto = new RCSuggestDTO();
                        dto.setSuggest(data.optString("suggest"));
                        dto.setSuggest_name(data.optString("suggest_name"));
                        dto.setSuggest_name_en(data
                                .optString("suggest_name_en"));
                        dto.setSuggest_icon(data.optString("suggest_icon"));
                        dto.setSuggest_color(data.optString("suggest_color"));
                        dto.setSuggest_image(data.optString("suggest_image"));
                        dto.setQuestionnaire(data.optString("questionnaire"));
                        listener.getDataSuccess(dto);
                    }

                });
    }

}
