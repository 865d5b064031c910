/*
 * Delivers heart rate data as nested lists of IndicatorHeartDTO with an int sugStatus, or an error
 * code and message.
 */
package com.galrarix.platform.indicator.record.request.listener;

import com.galrarix.platform.indicator.record.dto.IndicatorHeartDTO;

import java.util.List;

public interface RCHealthHeartRateDateListener {

    void getDataSuccess(List<List<IndicatorHeartDTO>> dtos, int sugStatus);

    void getDataError(int error, String errorMsg);
}
