package com.youzan.androidsdk.bridge;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry for Js bridge method, and dispatch to corresponded handler
 *
 */
public class HandlerRegistry {

    private Map<String, JsMethodHandler> handlers = null;

    public HandlerRegistry() {
        handlers = new HashMap<>();
    }

    private JsMethodHandler findHandler(String key) {
        return handlers.get(key);
    }

    private void registerHandler(JsMethodHandler handler) {
        // A later handler with the same name replaces the earlier one.
        handlers.put(handler.subscribe(), handler);
    }

    public void addHandler(JsMethodHandler handler){
        // Handlers with a null or empty name are never registered.
        if(!TextUtils.isEmpty(handler.subscribe())){
            registerHandler(handler);
        }
    }

    /**
     * @param event event name, key of handlers
     * @param params  web params
     * @return false if there is no handler for this event name
     */
    public boolean dispatch(Context context, String event, String params) {

        // A null event makes HashMap return null, so this returns false.
        JsMethodHandler handler = findHandler(event);
        if (handler != null) {
            handler.call(context, params);
            return true;
        }
        return false;

    }

}
