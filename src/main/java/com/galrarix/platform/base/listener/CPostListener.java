package com.galrarix.platform.base.listener;

/**
 * Result of a post request: success carries no payload, an error its code and message.
 */
public interface CPostListener {
    void getDataSuccess();

    /**
     * The code and the message come in one call; success passes neither.
     */
    void getDataError(int errorCode, String errorMsg);
}
