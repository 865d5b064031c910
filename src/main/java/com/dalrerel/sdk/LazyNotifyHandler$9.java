package com.dalrerel.sdk;

import com.dalrerel.ble.x.request.XResponse;

/**
 * XResponse to ResultCallback bridge: success calls finished, errors call onError; the callback
 * must not be null.
 */
class LazyNotifyHandler$9 implements XResponse {
    final LazyNotifyHandler this$0;
    final ResultCallback val$resultCallback;

    LazyNotifyHandler$9(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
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
