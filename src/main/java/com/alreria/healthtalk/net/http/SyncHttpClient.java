package com.alreria.healthtalk.net.http;

import android.content.Context;
import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * This is a synchronous wrapper for {@link AsyncHttpClient}
 */
public abstract class SyncHttpClient extends AsyncHttpClient {

    /**
     * One handler is shared by every *Sync call. Its callbacks write into statusCode and
     * responseBody, so each call overwrites the previous call's result.
     */
    AsyncHttpResponseHandler responseHandler;
    private int statusCode;

    public int getStatusCode2() {
        return statusCode;
    }

    private String responseBody;

    public SyncHttpClient() {
        super();

        // These callbacks store results in this client's fields instead of handing them elsewhere,
        // so the values are set by the time the request call returns.
        this.responseHandler = new AsyncHttpResponseHandler() {

            @Override
            void a(HttpResponse response) {
                // save the status code for later
                statusCode = response.getStatusLine().getStatusCode();
                // The status code is recorded before the superclass handling runs, so
                // getStatusCode2 reflects this response.
                super.a(response);
            }

            @Override
            protected void b(Message msg) {
                // The message is handled directly on the current thread.
                a(msg);
            }

            @Override
            public void a(String content) {
                responseBody = content;
            }

            @Override
            public void a(Throwable error, String content) {
                // On failure, the body is whatever the subclass's buildErrorMessage returns, so a
                // *Sync call yields a string for both success and error.
                responseBody = buildErrorMessage(error, content);
            }

        };

    }

    /**
     * The request is executed with run() on the calling thread, which makes the *Sync methods
     * block until responseBody is set. Content-Type is added only when it is non-null.
     */
    @Override
    protected void a(DefaultHttpClient client, HttpContext httpContext,
                     HttpUriRequest uriRequest, String contentType, AsyncHttpResponseHandler responseHandler, Context context) {
        if (contentType != null) {

            uriRequest.addHeader("Content-Type", contentType);

        }

        // runs the request on the calling thread
        new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler).run();
    }

    /**
     * Subclasses decide what text an error becomes. That text is returned by the *Sync method that
     * failed.
     */
    public abstract String buildErrorMessage(Throwable error,

                                             String content);


    /**
     * The params are not used; the request is made with the url only.
     */
    public void getAsync(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        this.d(url, handler);
    }

    /**
     * @param url    the resource to retrieve
     * @param params additional GET parameters to send to the server
     * @return the body content of the HTTP response
     */
    public String getSync(String url, RequestParams params) {
        this.a(url, params, this.responseHandler);
        // The field is read right after the request completes. Two threads sharing one client can
        // read each other's body.
        return responseBody;
    }

    /**
     * @param url the resource to retrieve
     * @return the body content of the HTTP response
     */
    public String getSync(String url) {
        this.a(url, null, responseHandler);
        return responseBody;
    }

    /**
     * @param url    the resource to post to
     * @param params additional POST parameters to send to the server
     * @return the body content of the HTTP response
     */
    public String postSync(String url, RequestParams params) {
        this.c(url, params,
                responseHandler);
        return responseBody;
    }

    /**
     * @param url the resource to post to
     * @return the body content of the HTTP response
     */
    public String postSync(String url) {
        this.c(url, null, responseHandler);
        return responseBody;
    }

    /**
     * @param url    the resource to put to
     * @param params additional PUT parameters to send to the server
     * @return the body content of the HTTP response
     */
    public String putSync(String url, RequestParams params) {
        this.b(
                url, params, responseHandler);
        return responseBody;
    }

    /**
     * @param url the resource to put to
     * @return the body content of the HTTP response
     */
    public String putSync(String url) {
        this.b(url, null, responseHandler);
        return responseBody;
    }

    /**
     * @param url    the resource to delete
     * @param params not sent to the server
     * @return the body content of the HTTP response
     */
    public String deleteSync(String url, RequestParams params) {
        this.getAsync(url, params, responseHandler);
        return responseBody;
    }

    /**
     * @param url the resource to delete
     * @return the body content of the HTTP response
     */
    public String deleteSync(String url) {
        this.getAsync(url, null, responseHandler);
        return responseBody;
    }
}
