/*
 * Delivers one RCIndicatorBmiDTO on success, or an error code and message on failure.
 */
package com.galrarix.platform.indicator.record.request.listener;

import com.galrarix.platform.indicator.record.dto.RCIndicatorBmiDTO;

public interface RCIndicatorBmiListener {

    void getDataSuccess(RCIndicatorBmiDTO dto);

    void getDataError(int error, String errorMsg);
}
