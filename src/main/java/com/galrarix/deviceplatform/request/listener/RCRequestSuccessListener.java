package com.galrarix.deviceplatform.request.listener;

/**
 * Result of a device operation.
 */
public interface RCRequestSuccessListener {
    void getDataError(int errorCode, String errorMsg);

    /**
     * This has the same shape as RCPostListener; success carries nothing.
     */
    void getDataSuccess();
}
