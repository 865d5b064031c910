package com.galrarix.deviceplatform.request.listener.target;

import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetWeekTypeDTO;
import java.util.List;

/**
 * The plan types a week plan can be made of.
 */
public interface ListRequestCallback {
    void getDataSuccess(List<RCIndicatorTargetWeekTypeDTO> dtoList);

    /**
     * Failure path, with the request's error code and message text.
     */
    void getDataError(int code, String msg);
}
