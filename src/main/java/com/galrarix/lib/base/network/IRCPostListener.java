package com.galrarix.lib.base.network;

/**
 * Outcome of a request whose reply carries nothing the caller reads.
 */
public interface IRCPostListener {

    /**
     * No payload is passed, only the fact of success.
     */
    void getDataSuccess();

    void getDataError(int code, String message);
}
