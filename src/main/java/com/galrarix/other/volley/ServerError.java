/*
 * VolleyError subtype, built either empty or from a NetworkResponse.
 */
package com.galrarix.other.volley;

public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
        super();
    }
}
