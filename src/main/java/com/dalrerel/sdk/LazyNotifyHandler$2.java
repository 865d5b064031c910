package com.dalrerel.sdk;

import com.dalrerel.ble.x.request.XResponse;

/**
 * Bridges XResponse to ResultCallback: success calls finished, errors call onError; the callback
 * cannot be null.
 */
class LazyNotifyHandler$2 implements XResponse {
    final LazyNotifyHandler this$0;
    final ResultCallback val$resultCallback;

    LazyNotifyHandler$2(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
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
