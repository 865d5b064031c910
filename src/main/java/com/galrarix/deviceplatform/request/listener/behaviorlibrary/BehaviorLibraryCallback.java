package com.galrarix.deviceplatform.request.listener.behaviorlibrary;

import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorLibraryDTO;

/**
 * Result of a behaviour library query.
 */
public interface BehaviorLibraryCallback {
    void onSuccess(RCBehaviorLibraryDTO data);

    /**
     * This has the same payload as RCBehaviorLibraryListener, under onSuccess/onFail names.
     */
    void onFail(int code, String message);
}
