/* Stand-in for Volley's VolleyError, in the copy of Volley that the app keeps in its own package (com.galrarix.other.volley). */
package com.galrarix.other.volley;

/**
 * Base of every error a request can end with; carries the server's reply when there was one.
 */
public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
