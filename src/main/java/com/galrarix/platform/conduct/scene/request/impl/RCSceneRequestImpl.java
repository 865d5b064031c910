/*
 * Implements the scene requests on top of RCRequestNetwork. Each call builds a bean with an action
 * path, sends it with the context given at construction, and passes the asynchronous outcome to
 * the caller's listener. The heart-rate fetch unpacks three nested zone objects from the result
 * into an RCHeartRateInfoDTO. Uploads send a JSON array as text, and the single-object overload
 * first wraps its argument into a one-element array. Callers learn results only through listener
 * callbacks, not through return values.
 */
package com.galrarix.platform.conduct.scene.request.impl;

import android.content.Context;

import com.galrarix.deviceplatform.request.listener.behaviorlibrary.RCSceneHealthHeartRateListener;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.platform.base.bean.BasePlatformBean;
import com.galrarix.platform.base.listener.CPostListener;
import com.galrarix.platform.conduct.scene.bean.BeanPostUpload;
import com.galrarix.platform.conduct.scene.dto.RCHeartRateInfoDTO;
import com.galrarix.platform.conduct.scene.request.IRCSceneRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class RCSceneRequestImpl implements IRCSceneRequest {

    /**
     * Kept for the lifetime of the object and passed to every network call.
     */
    private Context mContext;

    public RCSceneRequestImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getHealthHeartRate(final RCSceneHealthHeartRateListener listener) {
        BasePlatformBean basePlatformBean = new BasePlatformBean();
        basePlatformBean.setActionName("/p/health/heart/rate/");
        // The method is GET here and POST in the upload below. The same network call serves
        // both requests.
        RCRequestNetwork.NetWorkGetData(mContext, basePlatformBean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int errorCode) {
                listener.getDataError(errorCode, message);
            }

            @Override
            public void getDataSucceedListener(JSONObject data) {
                // Each level goes through orEmpty, so a missing "result" or zone object becomes an
                // empty object, and the optInt and optString reads below fall back to defaults
                // instead of throwing; for example, with no "rest_heart" the rest value set below
                // is 0.
                JSONObject rcJsonObject = orEmpty(data.optJSONObject("result"));
                JSONObject validHeart = orEmpty(rcJsonObject.optJSONObject("valid_heart"));
                JSONObject targetHeart = orEmpty(rcJsonObject.optJSONObject("target_heart"));
                JSONObject restHeart = orEmpty(rcJsonObject.optJSONObject("rest_heart"));
                RCHeartRateInfoDTO dto = new RCHeartRateInfoDTO();
                dto.setValidHeartHigh(validHeart.optInt("high_value"));
                dto.setValidHeartLow(validHeart.optInt("low_value"));
                dto.setValidHeartTitle(validHeart.optString("title"));
                dto.setTargetHeartTitle(targetHeart.optString("title"));
                dto.setTargetHeartHigh(targetHeart.optInt("high_value"));
                dto.setTargetHeartLow(targetHeart.optInt("low_value"));
                // The resting zone contributes only its high_value; any low_value inside it is not
                // read.
                dto.setRestHeart(restHeart.optInt("high_value"));
                dto.setRestHeartTitle(restHeart.optString("title"));
                listener.getDataSuccess(dto);
            }
        });
    }

    @Override
    public void uploadSceneData(final CPostListener requestListener, JSONArray data) {
        BeanPostUpload beanPostUpload = new BeanPostUpload();
        beanPostUpload.setActionName("/p/device/data/");
        // The array is turned into JSON text here, so changes made to the array after this point
        // do not affect this request.
        beanPostUpload.setData(data.toString());
        RCRequestNetwork.NetWorkGetData(mContext, beanPostUpload, Request.Method.POST, new IResponseData() {
            @Override
            public void getDataErrorListener(String message, int errorCode) {
                // The caller is notified before the failure is logged.
                requestListener.getDataError(errorCode, message);
                RCLog.d("数据上传失败" + message);
            }

            @Override
            public void getDataSucceedListener(JSONObject data) {
                // The response body is not read, so a success carries no data back to the caller.
                requestListener.getDataSuccess();
                RCLog.d("数据上传成功");
            }
        });
    }

    @Override
    public void uploadSceneData(CPostListener listener, JSONObject object) {
        // Wrapping the object in a one-element array lets the single-object upload reuse the batch
        // path, so the server receives the same array shape either way.
        JSONArray dataJson = new JSONArray();
        dataJson.put(object);
        uploadSceneData(listener, dataJson);
    }

    /**
     * Returns a fresh empty object in place of null, so the chained opt lookups above can run
     * without null checks.
     */
    private static JSONObject orEmpty(JSONObject object) {
        return object != null ? object : new JSONObject();
    }


}
