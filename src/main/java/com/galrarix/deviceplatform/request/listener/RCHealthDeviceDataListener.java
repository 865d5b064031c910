package com.galrarix.deviceplatform.request.listener;

import com.galrarix.deviceplatform.dto.device.RCHealthDeviceDataDTO;
import java.util.List;

/**
 * Data of the user's health devices.
 */
public interface RCHealthDeviceDataListener {
    void getDataSuccess(List<RCHealthDeviceDataDTO> list);

    /**
     * The code comes first, then the message text.
     */
    void getDataError(int errorCode, String errorMsg);
}
