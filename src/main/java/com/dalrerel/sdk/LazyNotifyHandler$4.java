package com.dalrerel.sdk;

import com.dalrerel.ble.x.request.XResponse;

/**
 * Passes command success to finished and errors to onError; resultCallback must not be null.
 */
class LazyNotifyHandler$4 implements XResponse {
    final LazyNotifyHandler this$0;
    final ResultCallback val$resultCallback;

    LazyNotifyHandler$4(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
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
