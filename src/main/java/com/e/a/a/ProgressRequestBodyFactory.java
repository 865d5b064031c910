/*
 * Wraps a request body so that each write reports the running byte count to the listener.
 */
package com.e.a.a;

import com.e.a.c.ProgressListener;
import okhttp3.RequestBody;

public class ProgressRequestBodyFactory {
    public static ProgressRequestBody create(RequestBody body, ProgressListener listener) {
        return new ProgressRequestBody(body, listener);
    }
}
