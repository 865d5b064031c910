/* Stand-in for Volley's JsonRequest, in the copy of Volley that the app keeps in its own package (com.galrarix.other.volley.toolbox). */
package com.galrarix.other.volley.toolbox;

import com.galrarix.other.volley.Request;
import com.galrarix.other.volley.Response;

import java.nio.charset.StandardCharsets;

/**
 * A request whose body, when it has one, is JSON text, and whose reply is parsed by the subclass.
 */
public abstract class JsonRequest<T> extends Request<T> {

    private final Response.Listener<T> mListener;
    private final String mRequestBody;

    public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mRequestBody = requestBody;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return mRequestBody == null ? null : mRequestBody.getBytes(StandardCharsets.UTF_8);
    }
}
