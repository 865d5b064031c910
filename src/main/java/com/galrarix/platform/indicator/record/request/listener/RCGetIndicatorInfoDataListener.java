/*
 * Receives the result of a generic indicator query: one IndicatorInfoDTO on success, or an error
 * code and message.
 */
package com.galrarix.platform.indicator.record.request.listener;

import com.galrarix.platform.indicator.record.dto.IndicatorInfoDTO;

public interface RCGetIndicatorInfoDataListener {

    void getDataSuccess(IndicatorInfoDTO dto);

    void getDataError(int error, String errorMsg);
}
