/* Stand-in for the band SDK's BatteryCallback (com.dalrerel.sdk.command). */
package com.dalrerel.sdk.command;

import com.dalrerel.sdk.ResultCallback;

/**
 * Told the band's battery level (0-100, -1 when the reply is short).
 */
public interface BatteryCallback extends ResultCallback {
    void onReadBatter(int battery);
}
