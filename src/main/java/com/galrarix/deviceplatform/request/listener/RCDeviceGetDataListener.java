package com.galrarix.deviceplatform.request.listener;

import com.galrarix.deviceplatform.dto.data.RCDeviceDataListDTO;
import java.util.List;

/**
 * The user's devices.
 */
public interface RCDeviceGetDataListener {
    void getDataSuccess(List<RCDeviceDataListDTO> data);

    /**
     * The code comes first, then the message text.
     */
    void getDataError(int errorCode, String errorMsg);
}
