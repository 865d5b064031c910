/* Stand-in for Volley's HttpHeaderParser, in the copy of Volley that the app keeps in its own package (com.galrarix.other.volley.toolbox). */
package com.galrarix.other.volley.toolbox;

import com.galrarix.other.volley.Cache;
import com.galrarix.other.volley.NetworkResponse;

import java.util.Map;

/**
 * Reads what the reply's headers say about its text and its caching.
 */
public class HttpHeaderParser {

    /**
     * The charset named by Content-Type, or UTF-8 (JSON's encoding) when it names none.
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        // Volley defaults to ISO-8859-1 here; this stub to UTF-8.
        return "UTF-8";
    }

    /**
     * An entry that is already expired: API replies are not kept.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = response.headers.get("ETag");
        entry.responseHeaders = response.headers;
        return entry;
    }
}
