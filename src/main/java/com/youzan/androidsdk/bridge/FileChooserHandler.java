/*
 * Bridge handler for the showFileChooser method. It parses the JSON params into a request id and
 * an accept type, then builds an ACTION_GET_CONTENT intent of that MIME type. Both are passed to
 * the subclass's abstract call. The String call is final, so subclasses only see the parsed form.
 */
package com.youzan.androidsdk.bridge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle js bridge method[showFileChooser]
 *
 */
public abstract class FileChooserHandler implements JsMethodHandler {

    @Override
    public final void call(Context context, String params) {

        // Any parsing or intent failure ends the call silently, and the abstract call is then not
        // invoked.
        try {
            FileChooserParams chooserParams = new FileChooserParams(params);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(chooserParams.acceptType);
            call(context, intent, chooserParams.requestId);
        } catch (Exception e) {
        }
    }

    public abstract void call(Context context,
                              Intent captureIntent,
                              int requestId);

    @Override
    public String subscribe() {
        return "showFileChooser";
    }

    /**
     * File Chooser Params
     */
    public static final class FileChooserParams {

        public int requestId;
        public String acceptType;

        public FileChooserParams() {
        }

        /**
         * Null or empty params leave requestId at 0 and acceptType null; missing keys give 0 and
         * an empty string through optInt and optString.
         */
        FileChooserParams(String params) throws JSONException {
            if (!TextUtils.isEmpty(params)) {
                JSONObject json = new JSONObject(params);
                requestId = json.optInt("request_id");
                acceptType = json.optString("accept_type");
            }
        }

        /**
         * Encodes these params as a JSON message
         */
        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("request_id", String.valueOf(requestId));
                json.put("accept_type", acceptType);
            } catch (JSONException ignored) {
            }
            return json.toString();
        }
    }
}
