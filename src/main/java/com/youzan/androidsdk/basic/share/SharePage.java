/*
 * Triggers the web page's share flow by loading a javascript: URL that calls the bridge's trigger
 * with 'share'. A null WebView only produces an error log.
 */
package com.youzan.androidsdk.basic.share;

import android.webkit.WebView;

import com.youzan.androidsdk.SdkLog;

/**
 * 此类提供给使用者触发分享的方法
 *
 */
public final class SharePage {

    /**
     * 触发分享
     *
     * @param webView 触发分享的WEB
     */
    public static void sharePage(WebView webView) {
        if (webView != null) {
            String trigger = "javascript:window.YouzanJSBridge.trigger('share')";
            webView.loadUrl(trigger);
        } else {
            SdkLog.error("WebView Is Null On sharePage");
        }
    }
}
