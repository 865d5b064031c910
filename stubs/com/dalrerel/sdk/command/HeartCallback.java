/* Stand-in for the band SDK's HeartCallback (com.dalrerel.sdk.command). */
package com.dalrerel.sdk.command;

import com.dalrerel.sdk.ResultCallback;

/**
 * Told each heart rate read from the band (0 when the band has none).
 */
public interface HeartCallback extends ResultCallback {
    void onReadBatter(int heart);
}
