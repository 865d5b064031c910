package com.dalrerel.sdk;

import com.dalrerel.ble.x.request.XResponse;

/**
 * Maps XResponse onto ResultCallback: success maps to finished and errors to onError. A null
 * callback is not checked.
 */
class LazyNotifyHandler$12 implements XResponse {
    final LazyNotifyHandler this$0;
    final ResultCallback val$resultCallback;

    LazyNotifyHandler$12(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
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
