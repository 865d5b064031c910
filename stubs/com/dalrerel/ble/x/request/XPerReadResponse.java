/* Stand-in for the band SDK's XPerReadResponse (com.dalrerel.ble.x.request). */
package com.dalrerel.ble.x.request;

/**
 * Also told the band's one reply frame.
 */
public interface XPerReadResponse extends XResponse {
    void onReceive(byte[] value);
}
