/*
 * Delivers one RCIndicatorHearRateDTO on success, or an error code and message on failure.
 */
package com.galrarix.platform.indicator.record.request.listener;

import com.galrarix.platform.indicator.record.dto.RCIndicatorHearRateDTO;

public interface RCIndicatorHearRateListener {

    void getDataSuccess(RCIndicatorHearRateDTO dto);

    void getDataError(int error, String errorMsg);
}
