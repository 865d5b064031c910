package com.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;

import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;

/** The copy of the HTTP client's internals: retry rules, cookies kept across serialization, parameter encoding. */
@RunWith(RobolectricTestRunner.class)
public class RequestCopyTest {

    @Test
    public void retriesLostConnectionsButNotTimeoutsOrSslOrPastTheLimit() {
        RetryHandler retry = new RetryHandler(2, 1);
        BasicHttpContext context = new BasicHttpContext();
        context.setAttribute("http.request", new HttpGet("http://127.0.0.1/"));

        assertTrue(retry.retryRequest(new NoHttpResponseException("dropped"), 1, context));
        assertTrue(retry.retryRequest(new ConnectException("refused"), 2, context));
        assertFalse(retry.retryRequest(new ConnectException("refused"), 3, context));
        assertFalse(retry.retryRequest(new InterruptedIOException("timed out"), 1, context));
        assertFalse(retry.retryRequest(new SSLException("handshake"), 1, context));

        context.setAttribute("http.request_sent", true);
        assertTrue(retry.retryRequest(new IOException("reset"), 1, context));
        assertFalse(retry.retryRequest(new IOException("reset"), 1, new BasicHttpContext()));
    }

    @Test
    public void cookieSurvivesSerialization() throws Exception {
        BasicClientCookie cookie = new BasicClientCookie("session", "abc123");
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/rest");
        cookie.setExpiryDate(new Date(1462060800000L));
        cookie.setSecure(true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new SerializableCookie(cookie));

        SerializableCookie read = (SerializableCookie) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("session", read.getCookie().getName());
        assertEquals("abc123", read.getCookie().getValue());
        assertEquals("127.0.0.1", read.getCookie().getDomain());
        assertEquals("/rest", read.getCookie().getPath());
        assertEquals(1462060800000L, read.getCookie().getExpiryDate().getTime());
        assertTrue(read.getCookie().isSecure());
    }

    @Test
    public void nestedParametersAreFlattenedAndEncoded() {
        RequestParams params = new RequestParams();
        params.encoding = "UTF-8";
        params.stringParams = new ConcurrentHashMap<String, String>();
        params.jsonParams = new ConcurrentHashMap<String, Object>();
        params.stringParams.put("name", "李 雷");
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("tags", Arrays.asList("x", "y"));
        user.put("age", 30);
        params.jsonParams.put("user", user);

        assertEquals("name=%E6%9D%8E+%E9%9B%B7&user%5Bage%5D=30&user%5Btags%5D%5B0%5D=x&user%5Btags%5D%5B1%5D=y",
                params.getEncodedParams());
    }
}
