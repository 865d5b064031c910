/* Stand-in for the upyun storage SDK's ProgressListener, which the app names by its shortened package (com.e.a.c). */
package com.e.a.c;

/** Bytes written so far and the total, as an upload is sent. */
public interface ProgressListener {
    void onRequestProgress(long bytesWritten, long contentLength);
}
