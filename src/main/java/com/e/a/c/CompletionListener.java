package com.e.a.c;

/** The end of an upload: whether it worked, and the server's answer or the error's message. */
public interface CompletionListener {
    void onComplete(boolean isSuccess, String result);
}
