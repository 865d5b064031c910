package com.galrarix.deviceplatform.request.listener;

import com.galrarix.deviceplatform.dto.record.RCHealthDoctorRecordListDTO;
import java.util.List;

/**
 * The doctor reports of the user.
 */
public interface RCHealthDoctorRecordListListener {
    /**
     * loadDoctorRecordList passes an empty list, never null, when the reply has no result.
     */
    void getDataSuccess(List<RCHealthDoctorRecordListDTO> list);

    void getDataError(int errorCode, String errorMsg);
}
