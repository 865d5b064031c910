package com.galrarix.deviceplatform.request.listener.hbp;

import com.galrarix.deviceplatform.dto.highbloodpressure.RCHBPDoctorDTO;
import java.util.List;

/**
 * One page of high blood pressure doctors.
 */
public interface RCHBPDoctorListener {
    /**
     * queryDoctorList never passes null here; no cards gives an empty list.
     */
    void getDataSuccess(List<RCHBPDoctorDTO> list);

    void getDataError(int errorCode, String errorMsg);
}
