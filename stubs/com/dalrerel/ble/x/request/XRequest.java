/* Stand-in for the band SDK's XRequest (com.dalrerel.ble.x.request). */
package com.dalrerel.ble.x.request;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Frames to write to the band and the response to tell; the response runs on the main thread.
 */
public abstract class XRequest {
    protected final byte[][] mFrames;
    protected XResponse mResponse;
    protected final List<byte[]> mResultList = new ArrayList<>();
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    protected XRequest(byte[][] frames, XResponse response) {
        mFrames = frames;
        mResponse = response;
    }

    public byte[][] getFrames() {
        return mFrames;
    }

    public void deliverCommandSuccess() {
        final XResponse response = mResponse;
        if (response != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    response.onCommandSuccess();
                }
            });
        }
    }

    public void deliverError(final Exception e) {
        final XResponse response = mResponse;
        mResponse = null;
        if (response != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    response.onError(e);
                }
            });
        }
    }
}
