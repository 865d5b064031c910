package com.dalrerel.sdk;

import com.dalrerel.ble.x.request.XResponse;

/**
 * Adapts XResponse to ResultCallback: command success becomes finished, errors are passed on. The
 * callback must not be null.
 */
class LazyNotifyHandler$1 implements XResponse {
    final LazyNotifyHandler this$0;
    final ResultCallback val$resultCallback;

    LazyNotifyHandler$1(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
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
