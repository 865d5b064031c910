/* Stand-in for the pedometer library's ApiRequest (com.tellatra.library.net). */
package com.tellatra.library.net;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The parameters of one request to the app's server, collected in a chain and signed: build()
 * adds "sign", the MD5 of the parameters in name order and the key.
 */
public class ApiRequest {
    private final String url;
    private final String method;
    private final String signKey;
    private final Map<String, String> params = new TreeMap<String, String>();
    private final Map<String, File> files = new TreeMap<String, File>();

    public ApiRequest(String url, String method, String signKey) {
        this.url = url;
        this.method = method;
        this.signKey = signKey;
    }

    /** A File goes as an uploaded file, anything else as its text. */
    public ApiRequest addParam(String name, Object value) {
        if (value instanceof File) {
            files.put(name, (File) value);
        } else {
            params.put(name, String.valueOf(value));
        }
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public RequestParams build() {
        StringBuilder text = new StringBuilder();
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            requestParams.put(entry.getKey(), entry.getValue());
        }
        requestParams.put("sign", md5(text.append(signKey).toString()));
        for (Map.Entry<String, File> file : files.entrySet()) {
            try {
                requestParams.put(file.getKey(), file.getValue());
            } catch (FileNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return requestParams;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
