/*
 * Declares the callbacks a request runner uses to report a request's life: start, response,
 * failure with status, headers, body and error, retry count, cancel and finish. It also declares
 * setters for the request URI and headers, synchronous and pool-thread flags, and hooks around
 * response processing.
 */
package com.net.request;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;

import java.net.URI;

/**
 * 响应处理接口类
 */
public interface ResponseHandler {
    
    public void sendResponseMessage(HttpResponse response);

    public void sendStartMessage();

    public void sendFinishMessage();

    public void sendCancelMessage();

    public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    public void sendRetryMessage(int retryNo);

    public void setRequestURI(URI requestURI);

    public void setRequestHeaders(Header[] requestHeaders);

    public boolean getUseSynchronousMode();

    public boolean getUsePoolThread();

    public void onPreProcessResponse(ResponseHandler instance, HttpResponse response);

    public void onPostProcessResponse(ResponseHandler instance, HttpResponse response);
}
