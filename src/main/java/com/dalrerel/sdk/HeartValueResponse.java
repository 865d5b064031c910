/*
 * Turns replies to the polled heart request into readings: a 4-byte reply whose byte 2 is 1 yields
 * byte 3, while anything else yields 0. Write errors go to onError.
 */
package com.dalrerel.sdk;

import com.dalrerel.ble.x.request.XPerReadResponse;
import com.dalrerel.sdk.command.HeartCallback;

class HeartValueResponse implements XPerReadResponse {
    final HeartCallback heartCallback;
    final BongDeviceManager manager;

    HeartValueResponse(BongDeviceManager manager, HeartCallback heartCallback) {
        this.manager = manager;
        this.heartCallback = heartCallback;
    }

    @Override
    public void onCommandSuccess() {
    }

    @Override
    public void onError(Exception e) {
        this.heartCallback.onError(e);
    }

    @Override
    public void onReceive(byte[] value) {
        // the heart value is delivered through the battery-value callback
        if (value != null && value.length == 4 && value[2] == 1) {
            // Masked to unsigned, so 0xB4 gives 180 rather than −76.
            int heartValue = value[3] & 0xff;
            this.heartCallback.onReadBatter(heartValue);
            return;
        }
        // Null and malformed replies also land here, so they report the same 0.
        this.heartCallback.onReadBatter(0);
    }
}
