package com.galrarix.deviceplatform.request.listener;

/**
 * Result of a request that returns no data.
 */
public interface RCPostListener {
    void getDataError(int errorCode, String errorMsg);

    /**
     * chooseTarget calls this with no data and drops the reply body.
     */
    void getDataSuccess();
}
