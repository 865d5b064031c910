package com.galrarix.deviceplatform.request.listener;

import com.galrarix.deviceplatform.dto.record.RCHealthRxclusiveRecordDTO;

/**
 * One doctor's report and scheme.
 */
public interface RCHealthRxclusiveRecordListener {
    /**
     * This gets the result of loadMyExclusiveHealthRecord as decoded by Gson.
     */
    void getDataSuccess(RCHealthRxclusiveRecordDTO dto);

    void getDataError(int errorCode, String errorMsg);
}
