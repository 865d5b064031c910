package com.e.a.c;

/** Bytes written so far and the total, as an upload is sent. */
public interface ProgressListener {
    void onRequestProgress(long bytesWritten, long contentLength);
}
