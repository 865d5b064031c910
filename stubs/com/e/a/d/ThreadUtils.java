/* Stand-in for the upyun storage SDK's ThreadUtils, which the app names by its shortened package (com.e.a.d). */
package com.e.a.d;

import android.os.Handler;
import android.os.Looper;

/** Runs the upload's callbacks on the main thread. */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
