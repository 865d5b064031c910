/*
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which can't be had: there is
 * no push service, so starting it does nothing.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }
}
