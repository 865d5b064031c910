/* Stand-in for the band SDK's XReadResponse (com.dalrerel.ble.x.request). */
package com.dalrerel.ble.x.request;

import java.util.List;

/**
 * Also told each frame of the band's reply, then the whole reply.
 */
public interface XReadResponse extends XResponse {
    void onReceive(List<byte[]> value);

    void onReceivePerFrame(byte[] value);
}
