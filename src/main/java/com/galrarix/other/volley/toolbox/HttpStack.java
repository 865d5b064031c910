package com.galrarix.other.volley.toolbox;

import com.galrarix.other.volley.AuthFailureError;
import com.galrarix.other.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Wraps the HTTP client and returns an Apache HttpResponse. additionalHeaders are sent alongside
 * the request's own headers, and I/O failures propagate as IOException.
 */
public interface HttpStack {
    /**
     * Performs an HTTP request with the given parameters.
     *
     * @param request             the request to perform
     * @param additionalHeaders   additional headers to be sent together with
     *                            {@link com.galrarix.other.volley.Request#getHeaders()}
     * @return the HTTP response
     */
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;

}
