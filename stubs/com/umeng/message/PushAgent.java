/*
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which can't be had: there is
 * no push service, so starting it does nothing; it keeps whether pushes are on and the quiet hours.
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

    private boolean enabled = true;
    private int[] noDisturbMode = {0, 0, 0, 0};

    public void onAppStart() {
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Quiet hours from startHour:startMinute to endHour:endMinute; all 0 for none. */
    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        noDisturbMode = new int[]{startHour, startMinute, endHour, endMinute};
    }

    public int[] getNoDisturbMode() {
        return noDisturbMode;
    }
}
