/* Stand-in for the band SDK's XResponse (com.dalrerel.ble.x.request). */
package com.dalrerel.ble.x.request;

/**
 * Told when all of a request's frames are written, or when the request fails.
 */
public interface XResponse {
    void onCommandSuccess();

    void onError(Exception e);
}
