/*
 * Adapts a JsMethodHandler to the system web layer. It exposes the handler's subscribed name and
 * forwards page params together with the WebView's context. With no handler the name is null and
 * calls are ignored.
 */
package com.youzan.androidsdk.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.youzan.jsbridge.method.JsMethodCompat;
import com.youzan.systemweb.JsCallback;
import com.youzan.systemweb.WebJsMethod;

/**
 * Wrap Js Method into systemweb method
 *
 */
public class JsBridgeMethod extends WebJsMethod {

    private JsMethodHandler handler;

    public JsBridgeMethod(JsMethodHandler handler) {
        this.handler = handler;
    }

    @Override
    public String getName() {
        if (handler != null) {
            return handler.subscribe();
        }
        return null;
    }

    @Override
    public void handle(WebView webView, JsMethodCompat jsMethodCompat, JsCallback callback) {
        if (handler == null) {
            return;
        }

        String data = jsMethodCompat.getParams();

        // For user info requests only the exact text {"need_login":false} passes through. Null,
        // empty, {} or anything else becomes {"need_login":true}, so the handler asks for login by
        // default.
        if (handler instanceof GetUserInfoHandler) {
            boolean isLoginIfNonExistent = TextUtils.isEmpty(data)
                    || data.trim().equals("{}")
                    || !data.equals("{\"need_login\":false}");
            data = isLoginIfNonExistent ? "{\"need_login\":true}" : data;
        }
        Context context = webView.getContext();
        handler.call(context, data);

    }

}
