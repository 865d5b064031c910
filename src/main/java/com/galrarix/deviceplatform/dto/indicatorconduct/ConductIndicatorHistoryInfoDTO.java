package com.galrarix.deviceplatform.dto.indicatorconduct;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the history of a conduct or an indicator, newest record last.
 */
public class ConductIndicatorHistoryInfoDTO {
    /**
     * Newest last, so the latest record is at the end of the list.
     */
    private List<ConductIndicatorHistoryDataDTO> history = new ArrayList<>();

    public List<ConductIndicatorHistoryDataDTO> getIndicatorHistoryDataDTOs() {
        return history;
    }
}
