/*
 * Delivers one RCIndicatorBloodSugarDTO on success, or an error code and message on failure.
 */
package com.galrarix.platform.indicator.record.request.listener;

import com.galrarix.platform.indicator.record.dto.RCIndicatorBloodSugarDTO;

public interface RCIndicatorBloodSugarListener {

    void getDataSuccess(RCIndicatorBloodSugarDTO dto);

    void getDataError(int error, String errorMsg);
}
