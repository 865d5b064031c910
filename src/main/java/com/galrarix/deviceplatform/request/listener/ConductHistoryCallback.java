package com.galrarix.deviceplatform.request.listener;

import com.galrarix.deviceplatform.dto.indicatorconduct.ConductIndicatorHistoryInfoDTO;

/**
 * One page of a conduct's or an indicator's history, or why it failed.
 */
public interface ConductHistoryCallback {
    void getDataSuccess(ConductIndicatorHistoryInfoDTO info);

    /**
     * The code comes first, then the note text.
     */
    void getDataError(int errorCode, String resultNote);
}
