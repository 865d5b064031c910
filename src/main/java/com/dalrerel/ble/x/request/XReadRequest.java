/*
 * Read request that reports frames in two ways. deliverPerFrame appends each frame to the
 * inherited result list and posts it to onReceivePerFrame. deliverAllResponse posts the whole list
 * to onReceive once.
 */
package com.dalrerel.ble.x.request;

public class XReadRequest extends XRequest {

    public XReadRequest(byte[] frameNumArray, XReadResponse response) {
        this(new byte[][]{frameNumArray}, response);
    }

    public XReadRequest(byte[][] frameNumStream, XReadResponse response) {
        super(frameNumStream, response);
    }


    public void deliverPerFrame(final byte[] frame) {
        final XReadResponse response = (XReadResponse) mResponse;

        if (response == null) {
            return;
        }
        mResultList.add(frame);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onReceivePerFrame(frame);
            }
        });
    }

    public void deliverAllResponse() {
        final XReadResponse response = (XReadResponse) mResponse;
        // The response is cleared before posting, so this works only once: any later
        // deliverPerFrame or deliverAllResponse sees null and returns without posting.
        mResponse = null;

        if (response == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onReceive(mResultList);
            }
        });
    }

}
