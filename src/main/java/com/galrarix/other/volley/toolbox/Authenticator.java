package com.galrarix.other.volley.toolbox;

import com.galrarix.other.volley.AuthFailureError;

/**
 * Blocking token source. A token that was rejected is passed back to invalidateAuthToken before a
 * new one is fetched.
 */
public interface Authenticator {
    /**
     * Synchronously retrieves an auth token.
     *
     * @throws AuthFailureError If authentication did not succeed
     */
    public String getAuthToken() throws AuthFailureError;

    /**
     * Invalidates the provided auth token.
     */
    public void invalidateAuthToken(String authToken);
}
