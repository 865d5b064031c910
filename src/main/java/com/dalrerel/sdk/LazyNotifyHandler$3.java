package com.dalrerel.sdk;

import com.dalrerel.ble.x.request.XPerReadResponse;

/**
 * Completion is signalled by the first received frame, not by onCommandSuccess. Each further frame
 * calls finished again.
 */
class LazyNotifyHandler$3 implements XPerReadResponse {
    final LazyNotifyHandler this$0;
    final ResultCallback val$resultCallback;

    LazyNotifyHandler$3(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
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
