package com.galrarix.deviceplatform.request.listener.behaviorlibrary;

import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorLibraryDTO;

/**
 * Result of a behaviour library query.
 */
public interface RCBehaviorLibraryListener {
    /**
     * This has the same payload as BehaviorLibraryCallback.onSuccess.
     */
    void getDataSuccess(RCBehaviorLibraryDTO data);

    void getDataError(int errorCode, String errorMsg);
}
