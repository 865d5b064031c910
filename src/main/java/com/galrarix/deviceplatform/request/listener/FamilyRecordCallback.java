package com.galrarix.deviceplatform.request.listener;

import com.galrarix.deviceplatform.dto.record.RCHealthFamilyRecordDTO;

import java.util.List;

/**
 * Answer of a family member's sign records: one of the two methods per request.
 */
public interface FamilyRecordCallback {

    void getDataSuccess(List<RCHealthFamilyRecordDTO> arrayList);

    /**
     * The code comes first, then the message text.
     */
    void getDataError(int errorType, String errorMessages);
}
