package com.net.request;

import a.a.a.a.s;

import java.net.URI;

/**
 * 响应处理接口类
 */
public interface ResponseHandler {
    
    /**
     * Callbacks for a single request's lifecycle; the send methods report start, response, retry,
     * cancel, failure and finish.
     */
    public void sendResponseMessage(s response);

    public void sendStartMessage();

    public void sendFinishMessage();

    public void sendCancelMessage();

    public void sendFailureMessage(int statusCode, a.a.a.a.e_2[] headers, byte[] responseBody, Throwable error);

    public void sendRetryMessage(int retryNo);

    public void setRequestURI(URI requestURI);

    public void setRequestHeaders(a.a.a.a.e_2[] requestHeaders);

    public boolean getUseSynchronousMode();

    public boolean getUsePoolThread();

    public void onPreProcessResponse(ResponseHandler instance, s response);

    public void onPostProcessResponse(ResponseHandler instance, s response);
}
