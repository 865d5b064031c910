/*
 * Maps the getUserInfo params to a login flag. Only the exact text {"need_login":true} gives true;
 * any other string, including spaced variants, gives false.
 */
package com.youzan.androidsdk.bridge;

import android.content.Context;

public abstract class GetUserInfoHandler implements
        JsMethodHandler {

    @Override
    public final void call(Context context, String params) {
        call(context, "{\"need_login\":true}".equals(params));
    }

    public abstract void call(Context context, boolean loginIfNonexistent);

    @Override
    public String subscribe() {
        return "getUserInfo";
    }


}
