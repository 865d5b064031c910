/*
 * Receives either an error code and message, or the current plan DTO with its tasks.
 */
package com.galrarix.app.task.request.listener;

import com.galrarix.app.task.dto.RCHealthTaskPlanDTO;

public interface RCHealthTaskPlanListener {

    void getDataError(int errorno, String errormsg);

    void getDataSuccess(RCHealthTaskPlanDTO dto);
}
