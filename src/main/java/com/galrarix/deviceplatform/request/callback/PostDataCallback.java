package com.galrarix.deviceplatform.request.callback;

/**
 * Result of an upload of device data.
 */
public interface PostDataCallback {
    void onSuccess();

    /**
     * Code first, then message, the same order as the other listeners' getDataError.
     */
    void onFailure(int error, String msg);
}
