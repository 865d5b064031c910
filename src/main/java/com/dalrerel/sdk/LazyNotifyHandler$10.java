package com.dalrerel.sdk;

import com.dalrerel.ble.x.request.XResponse;

/**
 * Adapts XResponse to ResultCallback: success calls finished and errors go to onError; a null
 * callback throws.
 */
class LazyNotifyHandler$10 implements XResponse {
    final LazyNotifyHandler this$0;
    final ResultCallback val$resultCallback;

    LazyNotifyHandler$10(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
        this$0 = lazyNotifyHandler;
        val$resultCallback = resultCallback;
    }

    public void onCommandSuccess() {
        val$resultCallback.finished();
    }

    public void onError(Exception exception) {
        val$resultCallback.onError(exception);
    }
}
