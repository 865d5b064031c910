package com.galrarix.deviceplatform.request.listener;

import com.galrarix.deviceplatform.dto.record.RCHealthActionAndIndicatorDTO;
import java.util.List;

/**
 * Actions and indicators of the last months.
 */
public interface RCHealthActionAndIndicatorListener {
    /**
     * loadActionAndIndicator never passes null here; a missing result arrives as an empty list.
     */
    void getDataSuccess(List<RCHealthActionAndIndicatorDTO> list);

    void getDataError(int errorCode, String errorMsg);
}
