/*
 * Delivers one RCIndicatorBloodOxygenDTO on success, or an error code and message on failure.
 */
package com.galrarix.platform.indicator.record.request.listener;

import com.galrarix.platform.indicator.record.dto.RCIndicatorBloodOxygenDTO;

public interface RCIndicatorBloodOxygenListener {

    void getDataSuccess(RCIndicatorBloodOxygenDTO dto);

    void getDataError(int error, String errorMsg);
}
