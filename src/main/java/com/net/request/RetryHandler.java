/*
 * Decides whether the HTTP client should repeat a failed request, and waits between attempts. The
 * exception is matched, subclasses included, against two fixed class sets built once in the static
 * block. The first matching rule in retryRequest wins. A positive answer blocks the calling thread
 * for the configured interval before it returns.
 */
package com.net.request;

import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.client.HttpRequestRetryHandler;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.protocol.HttpContext;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

/**
 * 请求失败重试实现类
 */
class RetryHandler implements HttpRequestRetryHandler{

    /**
     * Matching uses isInstance, so subclasses count too; for example, ConnectException extends
     * SocketException and is recoverable.
     */
    private static final HashSet<Class<?>> recoverableExceptions;
    private static final HashSet<Class<?>> unrecoverableExceptions;

    static {
        recoverableExceptions = new HashSet<Class<?>>();

        recoverableExceptions.add(NoHttpResponseException.class);
        recoverableExceptions.add(UnknownHostException.class);
        recoverableExceptions.add(SocketException.class);

        // never retry timeouts
        unrecoverableExceptions = new HashSet<Class<?>>();
        // SocketTimeoutException extends InterruptedIOException, so connect and read timeouts land
        // in this set.
        unrecoverableExceptions.add(InterruptedIOException.class);
        unrecoverableExceptions.add(SSLException.class);
    }

    private final int maxRetries;
    private final int retryIntervalMillis;

    public RetryHandler(int maxRetries, int retryIntervalMillis) {
        this.maxRetries = maxRetries;
        this.retryIntervalMillis = retryIntervalMillis;
    }

    @Override
    public boolean retryRequest(IOException e, int executionCount,
                  HttpContext context) {
        // A missing attribute counts as not sent.
        Boolean b = (Boolean) context.getAttribute("http.request_sent");
        boolean sent = (b != null && b);
        boolean retry = true;

        // Rule order matters: the count check wins over everything, then recoverable, then
        // unrecoverable, then unsent. With maxRetries 3, executionCount 4 gives false even for
        // UnknownHostException. An exception matching neither set on an already sent request keeps
        // the initial true.
        if (executionCount > maxRetries) {
            // Do not retry if over max retry count
            retry = false;
        } else if (isInstanceOfAny(recoverableExceptions, e)) {
            // Immediately retry if error is recoverable
            retry = true;
        } else if (isInstanceOfAny(unrecoverableExceptions, e)) {
            // Do not retry
            retry = false;
        } else if (!sent) {
            // Immediately retry if the request has not been sent
            retry = true;
        }

        if (retry) {
            // A retry also needs the request object in the context; without it the answer is false
            // and no sleep happens.
            HttpUriRequest request = (HttpUriRequest) context.getAttribute("http.request");
            if (request == null) {
                return false;
            }
        }

        if (retry) {
            // Sleeps on the executing thread, so each retry adds retryIntervalMillis of delay;
            // SystemClock.sleep does not throw on interrupt.
            SystemClock.sleep(retryIntervalMillis);
        } else {
            e.printStackTrace();
        }

        return retry;
    }

    protected boolean isInstanceOfAny(HashSet<Class<?>> classList, Throwable error) {
        for (Class<?> aClass : classList) {
            if (aClass.isInstance(error)) {
                return true;
            }
        }
        return false;
    }
}
