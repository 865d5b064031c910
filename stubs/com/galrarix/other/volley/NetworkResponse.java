/* Stand-in for Volley's NetworkResponse, in the copy of Volley that the app keeps in its own package (com.galrarix.other.volley). */
package com.galrarix.other.volley;

import java.util.Map;

/**
 * Status, body and headers of one HTTP reply.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
