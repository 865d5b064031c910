/*
 * Callback pair for the full plan list: either an error code and message, or the parsed list.
 */
package com.galrarix.app.task.request.listener;

import com.galrarix.app.task.dto.RCHealthAllTaskDTO;

import java.util.List;

public interface RCHealthAllTaskListener {
    void getDataError(int errorno, String errormsg);

    void getDataSuccess(List<RCHealthAllTaskDTO> list);
}
