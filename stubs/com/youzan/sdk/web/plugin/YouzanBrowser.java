/* Stand-in for the Youzan shop SDK's YouzanBrowser (com.youzan.sdk.web.plugin). */
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.youzan.androidsdk.bridge.FileChooserHandler;
import com.youzan.androidsdk.bridge.JsBridgeMethod;
import com.youzan.androidsdk.bridge.JsMethodHandler;
import com.youzan.base.http.RequestInfoProvider;
import com.youzan.jsbridge.method.JsMethodCompat;
import com.youzan.sdk.event.BrowserEvent;
import com.youzan.systemweb.SystemWebManager;
import com.youzan.systemweb.WebJsMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * The shop's WebView: pages call the app through the "YouzanJSBridge" object
 * (YouzanJSBridge.call(name, json)), each name going to the method the app subscribed; a page's
 * file input goes to the subscribed chooser and comes back through receiveFile.
 */
public class YouzanBrowser extends WebView implements YouzanClient {
    public static final String BRIDGE = "YouzanJSBridge";

    private final Map<String, WebJsMethod> methods = new HashMap<String, WebJsMethod>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ValueCallback<Uri[]> pendingFile;

    public YouzanBrowser(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(this, BRIDGE);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                pendingFile = filePathCallback;
                FileChooserHandler.FileChooserParams chooser = new FileChooserHandler.FileChooserParams();
                chooser.requestId = 1;
                chooser.acceptType = params.getAcceptTypes().length > 0 && params.getAcceptTypes()[0].length() > 0 ? params.getAcceptTypes()[0] : "*/*";
                return dispatch("showFileChooser", chooser.toJson());
            }
        });
    }

    @Override
    public void subscribe(JsMethodHandler event) {
        if (event instanceof BrowserEvent) {
            ((BrowserEvent) event).setView(this);
        }
        WebJsMethod method = new JsBridgeMethod(event);
        methods.put(method.getName(), method);
    }

    /** A bridge call from the page; answered on the main thread. */
    @JavascriptInterface
    public void call(final String name, final String params) {
        main.post(new Runnable() {
            @Override
            public void run() {
                dispatch(name, params);
            }
        });
    }

    /** Runs the subscribed method; false when the app subscribed none by that name. */
    public boolean dispatch(String name, String params) {
        WebJsMethod method = methods.get(name);
        if (method == null) {
            return false;
        }
        method.handle(this, new JsMethodCompat(name, params), null);
        return true;
    }

    @Override
    public void receiveFile(int requestCode, Intent data) {
        if (pendingFile != null) {
            pendingFile.onReceiveValue(data == null || data.getData() == null ? null : new Uri[]{data.getData()});
            pendingFile = null;
        }
    }

    /** Loads the page with the cookies and headers the app's web layer gives for it. */
    @Override
    public void loadUrl(String url) {
        RequestInfoProvider provider = SystemWebManager.getProvider();
        if (provider == null || url.startsWith("javascript:")) {
            super.loadUrl(url);
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        provider.fillHeaders(url, headers);
        super.loadUrl(url, headers);
    }
}
