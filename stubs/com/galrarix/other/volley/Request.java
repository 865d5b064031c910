/* Stand-in for Volley's Request, in the copy of Volley that the app keeps in its own package (com.galrarix.other.volley). */
package com.galrarix.other.volley;

import java.util.Collections;
import java.util.Map;

/**
 * One request: method, URL and body, and how its reply is parsed and delivered.
 *
 * @param <T> Parsed type of the reply
 */
public abstract class Request<T> {

    /**
     * HTTP methods, numbered as the request layer's codes.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private Object mTag;
    private volatile boolean mCanceled;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * A cancelled request delivers nothing.
     */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * The body to send, or null for none.
     */
    public byte[] getBody() throws AuthFailureError {
        // Always null, unlike Volley, which sends getParams() form-encoded and gives null only
        // when there are none.
        return null;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
