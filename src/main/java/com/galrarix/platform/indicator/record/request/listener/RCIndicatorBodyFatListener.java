/*
 * Delivers one RCIndicatorBodyFatDTO on success, or an error code and message on failure.
 */
package com.galrarix.platform.indicator.record.request.listener;

import com.galrarix.platform.indicator.record.dto.RCIndicatorBodyFatDTO;

public interface RCIndicatorBodyFatListener {

    void getDataSuccess(RCIndicatorBodyFatDTO dto);

    void getDataError(int error, String errorMsg);
}
