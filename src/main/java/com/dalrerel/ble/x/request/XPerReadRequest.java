/*
 * Request whose response hears of each frame as it arrives. Every delivered frame is appended to
 * the inherited result list and handed to the response's onReceive through the inherited handler,
 * not called inline.
 */
package com.dalrerel.ble.x.request;

public class XPerReadRequest extends XRequest {

    public XPerReadRequest(byte[] frameNumArray, XPerReadResponse response){
        this(new byte[][]{frameNumArray}, response);
    }

    public XPerReadRequest(byte[][] frameNumStream, XPerReadResponse response) {
        super(frameNumStream, response);
    }

    public void deliverFrame(final byte[] frame) {
        final XPerReadResponse response = (XPerReadResponse) mResponse;

        if (response == null){
            return;
        }
        mResultList.add(frame);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onReceive(frame);
            }
        });
    }
}
