/*
 * NetworkError subtype, optionally wrapping the Throwable that caused the failure.
 */
package com.galrarix.other.volley;

public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
