/*
 * Delivers one RCIndicatorBloodPressureDTO on success, or an error code and message on failure.
 */
package com.galrarix.platform.indicator.record.request.listener;

import com.galrarix.platform.indicator.record.dto.RCIndicatorBloodPressureDTO;

public interface RCIndicatorBloodPressureListener {

    void getDataSuccess(RCIndicatorBloodPressureDTO dto);

    void getDataError(int error, String errorMsg);
}
