/*
 * Stand-in for the status-bar tint library (com.statusbar.tint, not served by a registry): colours
 * the status bar of the activity's window.
 */
package com.statusbar.tint;

import android.app.Activity;
import android.view.Window;

public class StatusBarTint {
    private final Window window;
    private boolean enabled;

    public StatusBarTint(Activity activity) {
        window = activity.getWindow();
    }

    public void setTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTintResource(int colorRes) {
        if (enabled) {
            window.setStatusBarColor(window.getContext().getResources().getColor(colorRes));
        }
    }
}
