/*
 * Write request with no extra behavior; a single frame array is wrapped as a one-element stream.
 */
package com.dalrerel.ble.x.request;

public class XWriteRequest extends XRequest {
    public XWriteRequest(byte[] frameNumArray, XResponse response){
        this(new byte[][]{frameNumArray}, response);
    }
    public XWriteRequest(byte[][] frameNumStream, XResponse response) {
        super(frameNumStream, response);
    }

}
