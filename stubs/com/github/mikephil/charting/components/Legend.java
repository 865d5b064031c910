/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: only the members this app calls. */
package com.github.mikephil.charting.components;

/**
 * Whether a chart shows its legend.
 */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
