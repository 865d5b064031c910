/*
 * Handles returnShareData by parsing the params as a JSON object and wrapping it in a ShareDetail
 * for the subclass. Text that is not valid JSON is dropped without calling the subclass.
 */
package com.youzan.androidsdk.bridge;

import android.content.Context;

import com.youzan.androidsdk.model.share.ShareDetail;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareDataHandler implements JsMethodHandler {

    @Override
    public final void call(Context context, String params) {

        try {
            call(context, new ShareDetail(new JSONObject(params)));
        } catch (JSONException ignored) {
        }
    }

    public abstract void call(Context context, ShareDetail data);

    @Override
    public String subscribe() {
        return "returnShareData";
    }
}
