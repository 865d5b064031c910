/*
 * Stand-in for the QQ SDK's entry point (com.tencent.tauth.Tencent). Sharing to QQ is a service
 * that can't be had here: a share request reports through the listener's onError that QQ is not
 * installed, as the SDK does on a phone without QQ.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    /**
     * Always false here; the QQ SDK hands the result to listener.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ is not installed", "app id " + appId));
        }
    }
}
