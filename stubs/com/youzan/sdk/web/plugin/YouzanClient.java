/* Stand-in for the Youzan shop SDK's YouzanClient (com.youzan.sdk.web.plugin). */
package com.youzan.sdk.web.plugin;

import android.content.Intent;

import com.youzan.androidsdk.bridge.JsMethodHandler;

/** A shop browser: the app subscribes to the page's bridge calls and hands back chosen files. */
public interface YouzanClient {
    void subscribe(JsMethodHandler event);

    void receiveFile(int requestCode, Intent data);
}
