package com.galrarix.deviceplatform.request.listener.target;

import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetDayDTO;
import com.galrarix.deviceplatform.dto.target.RCTargetPlanProgressDTO;
import java.util.List;
import java.util.Map;

/**
 * A week of plan progress: each day's targets keyed by yyyyMMdd, and the week's totals.
 */
public interface TargetPlanCallback {
    /**
     * data maps each day, as yyyyMMdd, to that day's targets. progressDTO holds the totals for the
     * whole week.
     */
    void onSuccess(Map<String, List<RCIndicatorTargetDayDTO>> data, RCTargetPlanProgressDTO progressDTO);

    void onFailure(int errorCode, String message);
}
