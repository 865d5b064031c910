package com.galrarix.other.volley;

/**
 * Single entry point for running a request; any failure is reported through the thrown
 * VolleyError.
 */
public interface Network {
    /**
     * Performs the specified request.
     *
     * @param request Request to process
     * @return A response containing the response data
     * @throws VolleyError on errors
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
