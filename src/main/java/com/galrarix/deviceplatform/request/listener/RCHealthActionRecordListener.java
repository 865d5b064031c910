package com.galrarix.deviceplatform.request.listener;

import com.galrarix.deviceplatform.dto.record.RCHealthActionRecordDTO;

/**
 * Records of one action.
 */
public interface RCHealthActionRecordListener {
    /**
     * This gets the result of loadActionRecord as decoded by Gson.
     */
    void getDataSuccess(RCHealthActionRecordDTO data);

    void getDataError(int errorCode, String errorMsg);
}
