/*
 * Delivers one RCIndicatorWeightDTO on success, or an error code and message on failure.
 */
package com.galrarix.platform.indicator.record.request.listener;

import com.galrarix.platform.indicator.record.dto.RCIndicatorWeightDTO;

public interface RCIndicatorWeightListener {

    void getDataSuccess(RCIndicatorWeightDTO dto);

    void getDataError(int error, String errorMsg);
}
