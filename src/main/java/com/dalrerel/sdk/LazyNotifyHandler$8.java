package com.dalrerel.sdk;

import com.dalrerel.ble.x.request.XPerReadResponse;

/**
 * finished follows each frame received, not command success; errors are passed through.
 */
class LazyNotifyHandler$8 implements XPerReadResponse {
    final LazyNotifyHandler this$0;
    final ResultCallback val$resultCallback;

    LazyNotifyHandler$8(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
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
