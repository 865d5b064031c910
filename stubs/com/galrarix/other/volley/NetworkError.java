/* Stand-in for Volley's NetworkError, in the copy of Volley that the app keeps in its own package (com.galrarix.other.volley). */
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
