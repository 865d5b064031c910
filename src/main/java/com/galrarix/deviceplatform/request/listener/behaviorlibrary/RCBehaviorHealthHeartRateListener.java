package com.galrarix.deviceplatform.request.listener.behaviorlibrary;

import com.galrarix.deviceplatform.dto.behaviorlibrary.RCHeartRateInfoDTO;

/**
 * Result of the heart-rate ranges request.
 */
public interface RCBehaviorHealthHeartRateListener {
    void getDataError(int errorCode, String errorMsg);

    /**
     * This takes the behaviorlibrary RCHeartRateInfoDTO, not the type used by
     * RCSceneHealthHeartRateListener.
     */
    void getDataSuccess(RCHeartRateInfoDTO dto);
}
