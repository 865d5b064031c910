package com.galrarix.deviceplatform.request.listener.hbp;

import com.galrarix.deviceplatform.dto.highbloodpressure.RCHBPVideoInstituteDTO;
import java.util.List;

/**
 * One page of high blood pressure seminar videos.
 */
public interface RCHBPVideoInstituteListener {
    /**
     * queryVideoInstituteList never passes null here; no entries gives an empty list.
     */
    void getDataSuccess(List<RCHBPVideoInstituteDTO> list);

    void getDataError(int errorCode, String errorMsg);
}
