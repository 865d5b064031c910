/* Stand-in for the pedometer library's HttpHelper (com.tellatra.library.util). */
package com.tellatra.library.util;

import android.content.Context;
import android.widget.ImageView;

import com.galrarix.lib.base.unit.RCImageShow;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.json.JSONObject;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

/**
 * Sends the app's requests (GET with two flags, POST with one) and hands the server's JSON answer
 * to a Callback on the thread that asked.
 */
public class HttpHelper {

    public interface Callback {
        /** The server's answer; fromCache when it is the last answer kept for an offline GET. */
        void onSuccess(boolean fromCache, JSONObject json);

        /** No answer: connected is false when the server could not be reached. */
        void onFailure(boolean connected, JSONObject json);
    }

    /** The client; a plain get(url, handler) and an upload through it go to the server address too. */
    private final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        public RequestHandle get(String url, ResponseHandlerInterface responseHandler) {
            return super.get(address(url), responseHandler);
        }

        @Override
        public RequestHandle post(Context context, String url, HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
            return super.post(context, address(url), entity, contentType, responseHandler);
        }
    };
    private final Map<String, JSONObject> answers = new HashMap<String, JSONObject>();
    private final String serverUrl;

    /** serverUrl, when not null, takes the place of each request's scheme, host and port. */
    public HttpHelper(Context context, String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /** GET; with cache, the last answer to the same request stands in when the server can't be reached. */
    public void request(String url, RequestParams params, boolean cache, boolean retry, Callback callback) {
        final String key = url + "?" + params;
        client.setMaxRetriesAndTimeout(retry ? 3 : 0, 30000);
        client.get(address(url), params, handler(callback, cache ? key : null));
    }

    /** POST of the parameters as a form; with retry a lost connection is tried again. */
    public void request(String url, RequestParams params, boolean retry, Callback callback) {
        client.setMaxRetriesAndTimeout(retry ? 3 : 0, 30000);
        client.post(address(url), params, handler(callback, null));
    }

    public AsyncHttpClient getClient() {
        return client;
    }

    /** Shows the picture at url in the view, cropped to fill it. */
    public void displayImage(ImageView imageView, String url) {
        RCImageShow.loadUrl(url, imageView, RCImageShow.MODE_CROP);
    }

    private String address(String url) {
        if (serverUrl == null) {
            return url;
        }
        URI uri = URI.create(url);
        String base = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        return base + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    private JsonHttpResponseHandler handler(final Callback callback, final String cacheKey) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (cacheKey != null) {
                    answers.put(cacheKey, response);
                }
                callback.onSuccess(false, response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                callback.onFailure(true, null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                failed(statusCode, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                failed(statusCode, null);
            }

            private void failed(int statusCode, JSONObject errorResponse) {
                if (statusCode == 0 && cacheKey != null && answers.containsKey(cacheKey)) {
                    callback.onSuccess(true, answers.get(cacheKey));
                } else {
                    callback.onFailure(statusCode != 0, errorResponse);
                }
            }
        };
    }
}
