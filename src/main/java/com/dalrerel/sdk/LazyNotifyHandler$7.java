package com.dalrerel.sdk;

import com.dalrerel.ble.x.request.XResponse;

/**
 * Turns XResponse success into finished and errors into onError; there is no null check on the
 * callback.
 */
class LazyNotifyHandler$7 implements XResponse {
    final LazyNotifyHandler this$0;
    final ResultCallback val$resultCallback;

    LazyNotifyHandler$7(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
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
