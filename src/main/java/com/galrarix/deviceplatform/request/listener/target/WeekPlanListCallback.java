package com.galrarix.deviceplatform.request.listener.target;

import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetWeekDTO;
import java.util.List;

/**
 * The week plans the user has made.
 */
public interface WeekPlanListCallback {
    void onSuccess(List<RCIndicatorTargetWeekDTO> list);

    /**
     * Failure path, with the request's error code and message text.
     */
    void onFailure(int errorCode, String message);
}
