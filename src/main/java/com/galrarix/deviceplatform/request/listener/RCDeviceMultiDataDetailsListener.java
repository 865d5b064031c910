package com.galrarix.deviceplatform.request.listener;

import com.galrarix.deviceplatform.dto.data.RCDeviceMultiDataDetailsDTO;

/**
 * Measurements of one device.
 */
public interface RCDeviceMultiDataDetailsListener {
    /**
     * This gets the result of loadMultiDeviceDataDetails as decoded by Gson.
     */
    void getDataSuccess(RCDeviceMultiDataDetailsDTO dto);

    void getDataError(int errorCode, String errorMsg);
}
