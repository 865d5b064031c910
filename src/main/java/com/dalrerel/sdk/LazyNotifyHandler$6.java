package com.dalrerel.sdk;

import com.dalrerel.ble.x.request.XPerReadResponse;

/**
 * Each received frame calls finished; command success alone reports nothing.
 */
class LazyNotifyHandler$6 implements XPerReadResponse {
    final LazyNotifyHandler this$0;
    final ResultCallback val$resultCallback;

    LazyNotifyHandler$6(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
        this$0 = lazyNotifyHandler;
        val$resultCallback = resultCallback;
    }

    public void onCommandSuccess() {
    }

    public void onError(Exception exception) {
        val$resultCallback.onError(exception);
    }

    public void onReceive(byte[] data) {
        val$resultCallback.finished();
    }
}
