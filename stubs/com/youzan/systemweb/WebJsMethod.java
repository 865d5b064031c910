/* Stand-in for the Youzan shop SDK's WebJsMethod (com.youzan.systemweb). */
package com.youzan.systemweb;

import android.webkit.WebView;

import com.youzan.jsbridge.method.JsMethodCompat;

/** A native method that pages call by name through the bridge. */
public abstract class WebJsMethod {
    public abstract String getName();

    public abstract void handle(WebView webView, JsMethodCompat jsMethodCompat, JsCallback callback);
}
