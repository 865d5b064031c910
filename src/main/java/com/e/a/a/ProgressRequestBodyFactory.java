package com.e.a.a;

import com.e.a.c.ProgressListener;
import e.ab;

public class ProgressRequestBodyFactory {
    /**
     * Neither argument is checked here; both go straight to the wrapper.
     */
    public static ProgressRequestBody create(ab body, ProgressListener listener) {
        return new ProgressRequestBody(body, listener);
    }
}
