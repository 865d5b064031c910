package com.galrarix.deviceplatform.request.listener;

import org.json.JSONObject;

/**
 * Result of a request for a device's details (RCDeviceUserDataRequest.loadDeviceDataDetails): the
 * reply's result as it came.
 */
public interface RCDeviceDataDetailsListener {
    /**
     * data is the reply's "result" object as it came, and it is null when the reply has none.
     */
    void getDataSuccess(JSONObject data);

    void getDataError(int code, String message);
}
