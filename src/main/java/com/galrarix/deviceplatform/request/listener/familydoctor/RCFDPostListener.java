package com.galrarix.deviceplatform.request.listener.familydoctor;

/**
 * Result of a request that returns no data.
 */
public interface RCFDPostListener {
    void getDataError(int errorCode, String errorMsg);

    /**
     * This has the same shape as RCPostListener, in the familydoctor package.
     */
    void getDataSuccess();
}
