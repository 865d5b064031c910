/* Stand-in for Volley's BasicNetwork, in the copy of Volley that the app keeps in its own package (com.galrarix.other.volley.toolbox). */
package com.galrarix.other.volley.toolbox;

import com.galrarix.other.volley.AuthFailureError;
import com.galrarix.other.volley.Network;
import com.galrarix.other.volley.NetworkResponse;
import com.galrarix.other.volley.NoConnectionError;
import com.galrarix.other.volley.Request;
import com.galrarix.other.volley.ServerError;
import com.galrarix.other.volley.TimeoutError;
import com.galrarix.other.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends a request over HttpURLConnection. A reply outside 2xx ends as a ServerError that carries
 * it; no reply at all ends as a TimeoutError or a NoConnectionError.
 */
public class BasicNetwork implements Network {

    private static final int TIMEOUT_MS = 15000;
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // A fixed 15 s timeout and no retry, unlike Volley, where the request's retry policy
            // sets both.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(METHODS[request.getMethod()]);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            NetworkResponse response = new NetworkResponse(status, read(in), headers);
            if (status < 200 || status > 299) {
                // 401 and 403 also end here as ServerError, unlike Volley, which gives
                // AuthFailureError.
                throw new ServerError(response);
            }
            return response;
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (AuthFailureError e) {
            throw e;
        } catch (IOException e) {
            throw new NoConnectionError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
        }
        return bytes.toByteArray();
    }
}
