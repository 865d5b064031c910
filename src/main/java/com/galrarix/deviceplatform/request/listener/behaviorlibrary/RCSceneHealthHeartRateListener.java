package com.galrarix.deviceplatform.request.listener.behaviorlibrary;

import com.galrarix.platform.conduct.scene.dto.RCHeartRateInfoDTO;

/**
 * Result of the heart-rate ranges request, in the platform module's form.
 */
public interface RCSceneHealthHeartRateListener {
    void getDataError(int errorCode, String errorMsg);

    /**
     * This takes the platform conduct scene RCHeartRateInfoDTO, a different type with the same
     * simple name.
     */
    void getDataSuccess(RCHeartRateInfoDTO dto);
}
