package com.galrarix.other.volley;

/**
 * The request could not reach the server.
 */
public class NetworkError extends VolleyError {
    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
