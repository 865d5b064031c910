package com.galrarix.other.volley;

/**
 * The request's credentials could not be had or were refused.
 */
public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
        super();
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
