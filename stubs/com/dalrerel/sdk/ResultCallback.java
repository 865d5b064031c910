/* Stand-in for the band SDK's ResultCallback (com.dalrerel.sdk). */
package com.dalrerel.sdk;

/**
 * Result of a band command.
 */
public interface ResultCallback {
    void finished();

    void onError(Throwable e);
}
