/* Stand-in for the upyun storage SDK's CompletionListener, which the app names by its shortened package (com.e.a.c). */
package com.e.a.c;

/** The end of an upload: whether it worked, and the server's answer or the error's message. */
public interface CompletionListener {
    void onComplete(boolean isSuccess, String result);
}
