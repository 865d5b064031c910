/*
 * Receives either an error code and message, or the single parsed task detail DTO.
 */
package com.galrarix.app.task.request.listener;

import com.galrarix.app.task.dto.RCHealthTaskParticularsDTO;

public interface RCHealthTaskParticularsListener {
    void getDataError(int errorno, String errormsg);

    void getDataSuccess(RCHealthTaskParticularsDTO dto);
}
