package com.youzan.androidsdk.bridge;

import android.content.Context;

/**
 * Handler for js method
 *
 */
public interface JsMethodHandler {

    /**
     * js bridge to local
     *
     * @param context containerContext
     * @param params        web JSON string
     */
    void call(Context context, String params);

    /**
     * This function is to get the name of the js method this handler subscribes to
     *
     * @return The name of the subscribed js method
     */
    String subscribe();

}
