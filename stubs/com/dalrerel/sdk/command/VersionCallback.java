/* Stand-in for the band SDK's VersionCallback (com.dalrerel.sdk.command). */
package com.dalrerel.sdk.command;

import com.dalrerel.sdk.ResultCallback;

/**
 * Told the band's firmware version, "major.minor".
 */
public interface VersionCallback extends ResultCallback {
    void onReadVersion(String version);
}
