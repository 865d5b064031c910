package com.galrarix.lib.base.network;

import android.content.Context;

import com.galrarix.manger.ApplicationController;
import com.galrarix.network.IResponseData;
import com.galrarix.network.NetWorkUtil;
import com.galrarix.network.RequestCode;
import com.galrarix.other.volley.NetworkResponse;
import com.galrarix.other.volley.ParseError;
import com.galrarix.other.volley.Request;
import com.galrarix.other.volley.Response;
import com.galrarix.other.volley.VolleyError;
import com.galrarix.other.volley.toolbox.HttpHeaderParser;
import com.galrarix.other.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a bean through the app's Volley queue (ApplicationController's). type is the method: 0 GET,
 * 1 POST, 2 PUT, 3 DELETE.
 * GET and DELETE carry the parameters in the query, POST and PUT as a JSON body. A reply whose
 * "status" is 0 reaches getDataSucceedListener; any other status reaches getDataErrorListener with
 * the reply's "msg" and that status; a reply outside HTTP 2xx with its HTTP status; no reply, or no
 * network, with RequestCode.STATUS_CODE_NOT_NETWORK.
 */
public class RCRequestNetwork {

    public static void NetWorkGetData(Context context, RCBean bean, int type, final IResponseData iResponseData) {
        // When offline, the error is delivered at once on the caller's thread and no request is
        // made.
        if (!NetWorkUtil.isHaveNetWork(context)) {
            iResponseData.getDataErrorListener("没有网络", RequestCode.STATUS_CODE_NOT_NETWORK);
            return;
        }
        Map<String, String> params = getParams(bean);
        // With a base ending in "rest/3.0/", "user/get" becomes "rest/3.0/user/get", while
        // "/user/get" resolves from the server root. A base without its final slash loses its last
        // segment, and an absolute action replaces the base.
        String url = URI.create(bean.getBaseNetUrl()).resolve(bean.getActionName()).toString();
        String body = null;
        if (type == Request.Method.GET || type == Request.Method.DELETE) {
            // An existing query is extended with "&". No parameters leave a bare trailing "?".
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + encode(params);
        } else {
            // Every value goes into the body as a JSON string, since params holds only strings; an
            // age of 30 is sent as "30".
            body = new JSONObject(params).toString();
        }
        JsonRequest<JSONObject> request = new JsonRequest<JSONObject>(type, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optInt gives 0 when "status" is missing or isn't a number.
                        int status = response.optInt("status");
                        if (status == RequestCode.STATUS_CODE_OK) {
                            iResponseData.getDataSucceedListener(response);
                        } else {
                            iResponseData.getDataErrorListener(response.optString("msg"), status);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse response = error.networkResponse;
                        if (response == null) {
                            // This covers timeouts and failed connections. A 2xx reply that isn't
                            // JSON also arrives here, through the ParseError below, which carries
                            // no response.
                            iResponseData.getDataErrorListener(String.valueOf(error), RequestCode.STATUS_CODE_NOT_NETWORK);
                        } else {
                            // The raw body becomes the message, decoded with the platform's
                            // default charset.
                            iResponseData.getDataErrorListener(new String(response.data), response.statusCode);
                        }
                    }
                }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset comes from the Content-Type header, else Volley's default.
                    return Response.success(new JSONObject(new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers))),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // The tag is the calling screen's simple class name, so two screens of the same class
        // share a tag.
        ApplicationController.getInstance().addToRequestQueue(request, context.getClass().getSimpleName());
    }

    /**
     * The form that names the API's path prefix itself (such as "rest/3.0/") under the server
     * address (ApplicationController.baseUrl).
     */
    public static void NetWorkGetData(Context context, RCBean bean, int type, String rest, IResponseData iResponseData) {
        // This overwrites the bean's base by plain concatenation, so baseUrl and rest must each
        // end with "/" for relative actions to resolve under rest.
        bean.setBaseNetUrl(ApplicationController.baseUrl + rest);
        NetWorkGetData(context, bean, type, iResponseData);
    }

    /**
     * The form for a whole address of another server (such as the diet service's): sent as it is,
     * without the app's tokens.
     */
    public static void NetWorkGetData(Context context, String url, int type, IResponseData iResponseData) {
        RCBean bean = new RCBean();
        bean.setBaseNetUrl(url);
        // An absolute URL resolved against itself gives itself back. With checkToken false and
        // p_token null, neither token is added.
        bean.setActionName(url);
        bean.setCheckToken(false);
        bean.setP_token(null);
        NetWorkGetData(context, bean, type, iResponseData);
    }

    /**
     * The bean's public fields that are set, then its tokens.
     */
    private static Map<String, String> getParams(RCBean bean) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Only public fields, inherited ones included, are sent; the bean's private settings never
        // become parameters. LinkedHashMap keeps the order reflection returns them in.
        for (Field field : bean.getClass().getFields()) {
            try {
                Object value = field.get(bean);
                // A public field named "token" is never sent; the token comes only from
                // getToken().
                if (!Modifier.isStatic(field.getModifiers()) && value != null && !field.getName().equals("token")) {
                    params.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // The tokens are put last, so a public field named p_token is overwritten whenever a token
        // is added.
        if (bean.isCheckToken()) {
            params.put("token", bean.getToken());
        }
        if (bean.getP_token() != null && !bean.getP_token().equals("")) {
            params.put("p_token", bean.getP_token());
        }
        return params;
    }

    private static String encode(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // The encoding is form-style, so "a b" becomes "a+b" and "&" becomes "%26".
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
