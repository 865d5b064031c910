/*
 * Ignores both completion and errors; sync uses it for the summary write it queues after a
 * finished sync.
 */
package com.dalrerel.sdk;

class NoopResultCallback implements ResultCallback {
    final BongDeviceManager manager;

    NoopResultCallback(BongDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void finished() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
