package com.galrarix.deviceplatform.request.listener.target;

import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetDTO;
import java.util.List;

/**
 * The targets of one plan type, with its title and description.
 */
public interface TargetChooseCallback {
    void onSuccess(List<RCIndicatorTargetDTO> list, String title, String des);

    /**
     * Failure path, with the request's error code and message text.
     */
    void onFailure(int errorCode, String message);
}
